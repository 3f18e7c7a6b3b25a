package com.evsario.gmj;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import java.io.File;

/**
 * The application: initialises the app-wide helpers and holds the statics the other classes read.
 */
public class GmjApplication extends Application {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getDefaultPortal() {
        return appContext.getString(R.string.default_portal);
    }

    public static long getUserId() {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getLong("PREF_USER_ID", 0);
    }

    public static void setUserId(long userId) {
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
            return "";
        }
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static File getAppCacheDir() {
        return appContext.getCacheDir();
    }
}
