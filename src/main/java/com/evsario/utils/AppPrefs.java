/*
 * Reads and writes user settings in the default shared preferences through static accessors. Each
 * accessor falls back to its own default when a key has never been written. init must run first,
 * because every accessor uses the prefs field. Changing the color scheme also sends a local
 * broadcast so that in-process listeners can react.
 */
package com.evsario.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsario.gmj.GmjApplication;
import com.evsario.model2.Channel;

import java.util.Arrays;
import java.util.List;

public final class AppPrefs {

    /**
     * Valid font size levels. getFontSize defaults to 2, the middle level.
     */
    public static final int[] fontSizeLevels = {0, 1, 2, 3, 4};
    private static final List<Long> defaultFavoriteChannelIds = Arrays.asList(129L, 685L, 677L, 41L, 72L);
    /**
     * Null until init runs, so any call before init throws a NullPointerException.
     */
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setAutoLoad(boolean option) {
        prefs.edit().putBoolean("PREF_AUTOLOAD", option).apply();
    }

    public static boolean isAutoLoad() {
        return prefs.getBoolean("PREF_AUTOLOAD", false);
    }

    public static boolean isSaveLastState() {
        return prefs.getBoolean("PREF_SAVE_LAST_STATE", true);
    }

    public static void setSaveLastState(boolean option) {
        prefs.edit().putBoolean("PREF_SAVE_LAST_STATE", option).apply();
    }

    public static void setLoadImages(boolean loadImages) {
        prefs.edit().putBoolean("PREF_LOADIMAGES", loadImages).apply();
    }

    public static boolean isLoadImages() {
        return prefs.getBoolean("PREF_LOADIMAGES", true);
    }

    public static void setFontSize(int fontSize) {
        prefs.edit().putInt("PREF_FONT_SIZE", fontSize).apply();
    }

    public static int getFontSize() {
        return prefs.getInt("PREF_FONT_SIZE", 2);
    }

    @SuppressLint("CommitPrefEdits")
    public static void setColorScheme(int colorScheme) {
        // The value is written before the broadcast. Because apply updates the in-memory
        // preferences at once, a receiver that reads getColorScheme sees the new value.
        prefs.edit().putInt("PREF_COLOR_SCHEME", colorScheme).apply();
        Intent intent = new Intent("com.evsario.color.scheme");
        // The broadcast goes through LocalBroadcastManager, so only receivers inside this process
        // get the action.
        android.support.v4.content.LocalBroadcastManager.getInstance(GmjApplication.appContext).sendBroadcast(intent);

    }

    public static int getColorScheme() {
        return prefs.getInt("PREF_COLOR_SCHEME", 0);
    }

    /**
     * Scheme 0, which is also the default, counts as day mode.
     */
    public static boolean isDayMode() {
        return getColorScheme() == 0;
    }

    public static boolean isDefaultFavorite(Channel channel) {
        // Membership in the fixed list of default favorite ids.
        return defaultFavoriteChannelIds.contains(channel.getChannelId());
    }

    public static void saveLastChannel(long channelId) {
        // A channel id of -1 resets the state: last screen 0 and channel 0. Any other id stores
        // screen 2 together with that channel in one edit.
        if (channelId != -1L) {
            prefs.edit().putInt("PREF_LAST_SCREEN", 2).putLong("PREF_LAST_CHANNEL", channelId).apply();

        } else {
            prefs.edit().putInt("PREF_LAST_SCREEN", 0).putLong("PREF_LAST_CHANNEL", 0).apply();
        }
    }

    public static long getLastChannel() {
        // Returns 0 both when nothing has been saved and after a reset through
        // saveLastChannel(-1).
        return prefs.getLong("PREF_LAST_CHANNEL", 0);
    }

    public static void setLastScreen(int lastScreen) {
        prefs.edit().putInt("PREF_LAST_SCREEN", lastScreen).apply();
    }

    public static int getLastScreen() {
        return prefs.getInt("PREF_LAST_SCREEN", 0);
    }

    public static void setLastStation(int lastStation) {
        prefs.edit().putInt("PREF_LAST_STATION", lastStation).apply();
    }

    public static int getLastStation() {
        return prefs.getInt("PREF_LAST_STATION", 0);
    }


}
