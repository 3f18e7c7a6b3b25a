/*
 * Starts the app-wide services once per process and keeps the application context in a static, so
 * helpers without a Context of their own can reach resources, preferences and system services. The
 * order in onCreate matters: the context and AppPrefs are set up before the image loader reads the
 * "load pictures" setting. FlowManager.init loads the database holder. All static getters read
 * appContext, so they work only after onCreate has assigned it.
 */
package com.evsario.gmj;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evsario.DisplayOptions;
import com.evsario.utils.Analytics;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.CacheCleaner;
import com.facebook.stetho.Stetho;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.raizlabs.android.dbflow.config.FlowManager;


import java.io.File;

/**
 * The application: initialises the app-wide helpers and holds the statics the other classes read.
 */
public class GmjApplication extends Application {

    private static final String TRACKING_ID = "UA-0000000-0";

    public static Context appContext;
    private static long cacheTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any static helper called during the rest of startup already finds a
        // context.
        appContext = getApplicationContext();
        AppPrefs.init(this);
        FlowManager.init(this);
        // Runs after AppPrefs.init because reinitImageLoader reads AppPrefs.isLoadImages.
        reinitImageLoader();
        // Recorded before CacheCleaner.init starts, so getCacheTime returns the moment just before
        // the sweep.
        cacheTime = System.currentTimeMillis();
        CacheCleaner.init(this);
        Analytics.init(this, TRACKING_ID);
        Stetho.initializeWithDefaults(this);
    }

    /**
     * (Re)starts the image loader; with "load pictures" off it shows only what its caches hold.
     */
    public void reinitImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // A loader that is already running is destroyed first, because Universal Image Loader
        // ignores init on an instance that is already initialised and would keep the old
        // configuration.
        if (imageLoader.isInited()) imageLoader.destroy();
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(DisplayOptions.cachedOptions).build());
        // Set after init, so calling this method again after a settings change applies the new
        // "load pictures" choice.
        imageLoader.denyNetworkDownloads(!AppPrefs.isLoadImages());
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getDefaultPortal() {
        return appContext.getString(R.string.default_portal);
    }

    public static long getUserId() {
        // Returns 0 while no user id has been stored.
        return PreferenceManager.getDefaultSharedPreferences(appContext).getLong("PREF_USER_ID", 0);
    }

    public static void setUserId(long userId) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getUserId already sees the new id.
        PreferenceManager.getDefaultSharedPreferences(appContext).edit().putLong("PREF_USER_ID", userId).apply();
    }

    public static String getApplicationId() {
        return appContext.getPackageName();
    }

    public static String getAppName() {
        return appContext.getString(R.string.app_name);
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string instead of propagating the checked exception.
            return "";
        }
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void hideKeyboard(View view) {
        // A null view does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * When the cache was last swept, at start.
     */
    public static long getCacheTime() {
        return cacheTime;
    }

    public static File getAppCacheDir() {
        return appContext.getCacheDir();
    }
}
