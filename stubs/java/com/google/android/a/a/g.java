// Stand-in for the analytics tracker that the app names com.google.android.a.a.g (not served):
// one shared tracker that only logs what utils/Analytics hands it.
package com.google.android.a.a;

import android.content.Context;
import android.util.Log;

public class g {

    private static final String TAG = "AnalyticsTracker";
    private static final g instance = new g();

    public static g rQ() {
        return instance;
    }

    /** Starts tracking under the given id. */
    public void a(String trackingId, Context context) {
        Log.d(TAG, "start " + trackingId);
    }

    /** Dispatch period in seconds. */
    public void eO(int seconds) {
        Log.d(TAG, "dispatch period " + seconds + " s");
    }

    /** A screen (page) view. */
    public void ah(String name) {
        Log.d(TAG, "screen " + name);
    }

    /** An event. */
    public void a(String category, String action, String label, int value) {
        Log.d(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }

    /** A custom dimension. */
    public void a(int index, String name, String value, int scope) {
        Log.d(TAG, "dimension " + index + " " + name + "=" + value + " scope " + scope);
    }
}
