/*
 * Provides static queries over the Station table, built with DBFlow's Select and Delete. The bulk
 * reads and deleteAll touch only rows with stationId above 0, so stations given negative ids by
 * nextTemporaryId are left out of counts, listings and bulk deletion. toggleFavorite changes the
 * station's flags and persists them through the model's own save or delete.
 */
package com.evsario.radio.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsario.gmj.GmjApplication;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class StationRepository {
    public static Station getStationById(int stationId)
    {
        return new Select()
                .from(Station.class)
                .where(StationAdapter.stationIdColumn.eq(stationId))
                .querySingle();
    }

    public static com.raizlabs.android.dbflow.sql.queriable.AsyncQuery<Station> queryStationById(int stationId)
    {
        return new Select()
                .from(Station.class)
                .where(StationAdapter.stationIdColumn.eq(stationId))
                .async();
    }

    /**
     * Rows with id 0 or below are not counted, so isEmpty returns true even when only temporary
     * stations are stored.
     */
    public static int getCount()
    {
        return (int)new Select(Method.count())
                .from(Station.class)
                .where(StationAdapter.stationIdColumn.greaterThan(0))
                .count();
    }

    public static List<Station> getAll()
    {
        return new Select()
                .from(Station.class)
                .where(StationAdapter.stationIdColumn.greaterThan(0))
                .queryList();
    }

    public static void deleteAll()
    {
        new com.raizlabs.android.dbflow.sql.language.Delete()
                .from(Station.class)
                .where(StationAdapter.stationIdColumn.greaterThan(0))
                .executeUpdateDelete();
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * A pinned station is deleted outright. Otherwise, unstarring also sets removedFromFavorite,
     * while starring again leaves that flag unchanged.
     */
    public static void toggleFavorite(Station station) {
        if (station.isPinned()) {
            station.delete();
        } else {
            if (station.isStarred()) {
                station.setStarred(false);
                station.setRemovedFromFavorite(true);
            } else {
                station.setStarred(true);
            }
            station.save();
        }
    }

    public static Station findByNewsChannelId(long newsChannelId) {
        return new Select()
                .from(Station.class)
                .where(StationAdapter.newsChannelIdColumn.eq(newsChannelId))
                .querySingle();
    }

    // Hands out decreasing negative ids, remembered in the default preferences.
    public static int nextTemporaryId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GmjApplication.appContext);
        // A stored 0 gives -1 and a stored -1 gives -2. A stored positive value such as 5 gives 4,
        // which min clamps to -1, so the result is always at most -1.
        int nextId = pref.getInt("radio_last_id", 0) - 1;
        int result = Math.min(nextId, -1);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value for the next call.
        pref.edit()
                .putInt("radio_last_id", result)
                .apply();
        return result;
    }

    /**
     * Zero does not count as temporary here, even though the bulk queries above also skip it.
     */
    public static boolean isTemporaryId(int stationId) {
        return stationId < 0;
    }
}
