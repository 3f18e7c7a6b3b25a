/*
 * Loads typefaces from app assets and keeps them in a cache keyed by asset path, with shortcuts
 * for the bundled Roboto fonts. It also sets a typeface on a SearchView's query text field.
 */
package com.evsario.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.TextView;

import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;

import java.util.HashMap;

public final class FontManager {

    private static final String TAG = "c";
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private FontManager() {
        //  static methods only
    }

    public static Typeface getTypeface(String path) {
        // The lock covers both the lookup and the load, so two threads cannot create the same
        // typeface twice.
        synchronized (typefaceCache) {
            if (typefaceCache.containsKey(path)) {
                return typefaceCache.get(path);
            } else {
                Context context = GmjApplication.getContext();
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
                    typefaceCache.put(path, typeface);
                    return typeface;
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + path + "' because: " + e.getMessage());
                    return null;
                }
            }
        }
    }

    public static Typeface getRobotoMedium() {
        // Each shortcut passes a fixed path under the assets fonts folder; a missing file gives
        // null.
        return getTypeface("fonts/Roboto-Medium.ttf");
    }

    public static Typeface getRobotoRegular() {
        return getTypeface("fonts/Roboto-Regular.ttf");
    }

    public static Typeface getRobotoCondensedRegular() {
        return getTypeface("fonts/RobotoCondensed-Regular.ttf");
    }

    public static Typeface getRobotoCondensedBold() {
        return getTypeface("fonts/RobotoCondensed-Bold.ttf");
    }

    public static Typeface getRobotoBold() {
        return getTypeface("fonts/Roboto-Bold.ttf");
    }

    public static void setSearchTypeface(SearchView searchView, Typeface typeface) {
        if (searchView != null) {
            // Finds the query text field by its id. Nothing happens when the view or field is
            // absent.
            TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
            if (textView != null) {
                textView.setTypeface(typeface);
            }
        }
    }


}
