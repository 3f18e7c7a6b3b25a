/*
 * Deletes files from the app cache directory on background threads. init stores a single instance
 * and at once removes files whose last modification is older than the current timeout.
 * setCacheTimeout updates that shared timeout, and a value of 0 wipes the whole cache through
 * deleteCache.
 */
package com.evsario.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class CacheCleaner {

    private static final String TAG = "com.evsario.i.b";

    private static volatile CacheCleaner instance;
    /**
     * In milliseconds, compared with File.lastModified. It is 0 until set, so a scan started at
     * that point removes nearly every file.
     */
    private static long cacheTimeout;
    private File cacheDir;

    public static void init(Context context) {
        // Each call replaces the instance and starts another scan.
        instance = new CacheCleaner(context);
    }

    private CacheCleaner(Context context) {
        cacheDir = context.getCacheDir();
        deleteExpiredFiles();
    }

    private void deleteExpiredFiles() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = Calendar.getInstance().getTimeInMillis();
                    if (cacheDir != null) {
                        for (File file : cacheDir.listFiles()) {
                            // For example, with a timeout of 86,400,000 a file last changed more
                            // than a day ago is removed.
                            if (file.lastModified() < now - cacheTimeout) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }).start();
    }

    /**
     * Deletes only the direct entries of the cache directory, on its own thread; File.delete does
     * not remove a non-empty directory.
     */
    private void deleteAllFiles() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : cacheDir.listFiles()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }).start();

    }

    public static void deleteCache() {
        if (instance != null) {
            instance.deleteAllFiles();
        }
    }

    public static void setCacheTimeout(long cacheTimeout) {
        CacheCleaner.cacheTimeout = cacheTimeout;
        // A zero timeout clears the whole cache at once, but only after init has created the
        // instance.
        if (cacheTimeout == 0) deleteCache();
    }
}
