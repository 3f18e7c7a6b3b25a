/*
 * Checks StationRepository's favourite toggling and StreamLookup's stream positions on the DBFlow
 * database that setUp initialises before each test; the helpers save a station with only an id and
 * a name, and a stream tied to a station id.
 */
package com.evsario.radio.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationRepositoryTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void toggleFavoriteStarsThenMarksRemovedAndDeletesPinnedStations() {
        Station station = station(3);
        StationRepository.toggleFavorite(station);
        assertTrue(StationRepository.getStationById(3).isStarred());

        // The second toggle keeps the row, clearing the star and setting the removed mark rather
        // than deleting it.
        StationRepository.toggleFavorite(station);
        Station stored = StationRepository.getStationById(3);
        assertFalse(stored.isStarred());
        assertTrue(stored.isRemovedFromFavorite());

        // For an id from nextTemporaryId a single toggle deletes the row, so the lookup then gives
        // null.
        Station pinned = station(StationRepository.nextTemporaryId());
        StationRepository.toggleFavorite(pinned);
        assertNull(StationRepository.getStationById(pinned.getId()));
    }

    @Test
    public void streamLookupGivesTheStationsStreamAtAPosition() {
        Station station = station(8);
        stream(8, "64", "http://a.example/64");
        stream(8, "128", "http://a.example/128");
        stream(9, "32", "http://b.example/32");

        // Positions count from zero within one station's streams: index 1 is station 8's second
        // stream, station 9's stream is skipped, and index 2 lies past the end and gives null.
        assertEquals("http://a.example/128", StreamLookup.getStreamAt(station, 1).getAddress());
        assertNull(StreamLookup.getStreamAt(station, 2));
    }

    private static Station station(int id) {
        Station station = new Station();
        station.setId(id);
        station.setName("station " + id);
        station.save();
        return station;
    }

    private static void stream(int stationId, String name, String address) {
        Stream stream = new Stream(name, address);
        stream.setStationId(stationId);
        stream.save();
    }
}
