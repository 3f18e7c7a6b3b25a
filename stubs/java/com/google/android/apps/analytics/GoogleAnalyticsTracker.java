// Stand-in for the analytics tracker GoogleAnalyticsTracker (not served): one shared tracker that
// only logs what utils/Analytics hands it.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";
    private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

    public static GoogleAnalyticsTracker getInstance() {
        return instance;
    }

    /** Starts tracking under the given id. */
    public void startNewSession(String trackingId, Context context) {
        Log.d(TAG, "start " + trackingId);
    }

    /** Dispatch period in seconds. */
    public void setDispatchPeriod(int seconds) {
        Log.d(TAG, "dispatch period " + seconds + " s");
    }

    /** A screen (page) view. */
    public void trackPageView(String name) {
        Log.d(TAG, "screen " + name);
    }

    /** An event. */
    public void trackEvent(String category, String action, String label, int value) {
        Log.d(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** A custom variable (dimension) with its scope. */
    public void setCustomVar(int index, String name, String value, int scope) {
        Log.d(TAG, "dimension " + index + " " + name + "=" + value + " scope " + scope);
    }
}
