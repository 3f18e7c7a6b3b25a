/*
 * Wraps a legacy Google Analytics tracker behind static calls: init builds one instance, which
 * starts a session with the given tracking id and records device facts as custom variables. After
 * that, trackScreen, trackEvent and setCustomDimension pass data to the shared tracker. Each of
 * them does nothing when tracking is disabled or init has not run yet, and each logs exceptions
 * instead of throwing them.
 */
package com.evsario.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evsario.gmj.GmjApplication;

import java.util.Locale;

public class Analytics {

    private static final String TAG = "com.evsario.i.d";
    // Singleton management
    private static Analytics instance;
    /**
     * Shared by all static calls; it stays null until the first init, so earlier track calls do
     * nothing.
     */
    private static com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;
    /**
     * Checked on every call. If it is false while the constructor runs, the device dimensions are
     * skipped and are never sent later.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Analytics.enabled = enabled;
    }

    /**
     * Only the first call has any effect; later calls with another tracking id are ignored.
     */
    public static void init(Context context, String trackingId) {
        if (instance == null) instance = new Analytics(context, trackingId);
    }

    private Analytics(Context c, String trackingId) {
        // The tracker is assigned before the setCustomDimension calls below, because they are
        // skipped while it is null.
        tracker = com.google.android.apps.analytics.GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession(trackingId, c);
        // Sets the dispatch period to 5 * 60 = 300.
        tracker.setDispatchPeriod(5 * 60);
        setCustomDimension(1, "model", Build.MODEL, 1);
        setCustomDimension(2, "brand", Build.BRAND, 1);
        setCustomDimension(3, "version", Build.VERSION.RELEASE, 1);
        setCustomDimension(4, "screen", getScreenSize(c), 1);
        // Indexes 1 to 5 each hold one fact; the cache time goes in as its decimal string, sent
        // with scope 2 instead of 1.
        setCustomDimension(5, "cache", Long.toString(GmjApplication.getCacheTime()), 2);
    }

    private String getScreenSize(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Locale.US keeps plain ASCII digits whatever the device locale is; for example 1080 by
        // 1920 gives "1080x1920".
        return String.format(Locale.US, "%dx%d", display.getWidth(), display.getHeight());
    }

    public static void trackScreen(String name) {
        if (enabled && tracker != null) {
            try {
                tracker.trackPageView(name);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public static void trackEvent(String category, String action, String label, int value) {
        if (enabled && tracker != null) {
            try {
                tracker.trackEvent(category, action, label, value);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public static void setCustomDimension(int dimIndex, String dimName, String dimValue, int scope) {
        if (enabled && tracker != null) {
            try {
                tracker.setCustomVar(dimIndex, dimName, dimValue, scope);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
