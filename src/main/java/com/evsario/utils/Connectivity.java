/*
 * Answers whether the device has a connected network, using the application context held by
 * GmjApplication. The three public methods are the same check under different names, and each one
 * works only after GmjApplication.onCreate has run.
 */
package com.evsario.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsario.gmj.GmjApplication;

public class Connectivity {

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) GmjApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isOnline();
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }
}
