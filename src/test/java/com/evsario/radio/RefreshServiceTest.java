/*
 * Runs RefreshService's catalogue reload under Robolectric, with the TestRule from Stage.server()
 * in place for each test, and checks which stored station data a reload replaces and which it
 * keeps. The refresh helper queues the intent through startRefresh, then passes that queued intent
 * to a freshly created service's onHandleIntent on the test thread, so the assertions after each
 * call see the reload's outcome.
 */
package com.evsario.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evsario.gmj.Stage;
import com.evsario.radio.db.CategoryRepository;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.db.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {

    @Rule
    public final TestRule server = Stage.server();

    @Test
    public void reloadTakesTheCatalogueButKeepsTheUsersStarsRemovalsHistoryLastStreamAndOwnStations() {
        refresh(false);
        assertEquals(5, StationRepository.getCount());
        assertEquals(2, CategoryRepository.getCount());
        assertTrue(StationRepository.getStationById(11).isStarred());

        StationRepository.toggleFavorite(StationRepository.getStationById(11));
        StationRepository.toggleFavorite(StationRepository.getStationById(21));
        Station played = StationRepository.getStationById(22);
        played.setTimestamp(new Date(5000L));
        played.setLastStream(1);
        played.setName("renamed here");
        played.save();
        // A station saved under an id from nextTemporaryId, with a stream of its own, stands for
        // one the user added; the last assertion checks that the forced reload keeps it with that
        // stream.
        Station mine = new Station(); // added by hand
        mine.setId(StationRepository.nextTemporaryId());
        mine.save();
        Stream stream = new Stream(null, "http://stations.example/stream/mine");
        stream.setStationId(mine.getId());
        stream.save();

        // A non-forced reload over a stored catalogue leaves the local rename of station 22 in
        // place; only the forced reload below brings back the catalogue name.
        refresh(false);
        assertEquals("renamed here", StationRepository.getStationById(22).getName());

        // After the forced reload the user's marks survive: 11 stays removed, 21 stays starred and
        // 12 stays unstarred, while station 22 regains "Classic Hits" but keeps its play time and
        // last stream, and has one stream, not one per reload.
        refresh(true);
        Station removed = StationRepository.getStationById(11);
        assertFalse(removed.isStarred());
        assertTrue(removed.isRemovedFromFavorite());
        assertTrue(StationRepository.getStationById(21).isStarred());
        assertFalse(StationRepository.getStationById(12).isStarred());
        played = StationRepository.getStationById(22);
        assertEquals("Classic Hits", played.getName());
        assertEquals(new Date(5000L), played.getTimestamp());
        assertEquals(1, played.getLastStream());
        assertEquals(1, played.getStreams().size());
        assertEquals(1, StationRepository.getStationById(mine.getId()).countStreams());
    }

    @Test
    public void aReloadThatCannotFetchTheCatalogueKeepsTheStoredOne() throws IOException {
        Station stored = new Station();
        stored.setId(21);
        stored.save();
        try (ServerSocket gone = new ServerSocket(0)) { // once closed, nothing answers there: the device is offline
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        refresh(true);
        // The one station saved before the failed forced reload is still the only one, so a
        // failing fetch neither clears the store nor adds to it.
        assertEquals(1, StationRepository.getCount());
    }

    /** Runs the refresh intent that the app sends, as the IntentService's worker does. */
    static void refresh(boolean force) {
        RefreshService.startRefresh(force);
        RefreshService service = Robolectric.buildService(RefreshService.class).create().get();
        // create() builds the service and runs its onCreate; getNextStartedService returns the
        // intent that startRefresh queued.
        service.onHandleIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
