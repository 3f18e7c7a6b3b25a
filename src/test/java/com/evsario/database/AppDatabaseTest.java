/*
 * Checks the upgrade from schema version 5 to 6. It writes an old database file by hand, then lets
 * FlowManager open it so the version-6 migration runs. It confirms that a stored station survives
 * and can take a priority value.
 */
package com.evsario.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationAdapter;
import com.evsario.radio.db.StationRepository;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void upgradeFromVersion5AddsThePriorityColumnToTheStoredStations() {
        Context context = RuntimeEnvironment.getApplication();
        // Deleting first makes each run start from the hand-made version-5 file rather than one
        // that was already upgraded.
        context.deleteDatabase("AppDatabase.db");
        SQLiteDatabase old = context.openOrCreateDatabase("AppDatabase.db", 0, null);
        // This version-5 layout has no priority column; the upgrade has to add it.
        old.execSQL("CREATE TABLE `radio_stations`(`stationId` INTEGER, `favorite` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, `logo` TEXT, `timestamp` INTEGER, `categoryId` INTEGER, `removedFromFavorite` INTEGER, `lastStream` INTEGER, `newsChannelId` INTEGER, PRIMARY KEY(`stationId`) ON CONFLICT REPLACE)");
        old.execSQL("INSERT INTO `radio_stations`(`stationId`, `name`) VALUES (4, 'old')");
        // Stored as 5, so DBFlow upgrades from 5 to 6 and runs only the migration registered for
        // 6.
        old.setVersion(5);
        old.close();

        FlowManager.init(context);
        Station station = StationRepository.getStationById(4);
        assertEquals("old", station.getName());
        station.setPriority(2);
        station.save();
        // Counting rows with priority 2 shows that the column exists and that the save reached the
        // upgraded table.
        assertEquals(1, new Select(Method.count()).from(Station.class).where(StationAdapter.priorityColumn.eq(2)).count());
    }
}
