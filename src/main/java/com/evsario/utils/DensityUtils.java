/*
 * Converts dp to pixels with the display density, which is read once and cached, and reports the
 * screen width in pixels.
 */
package com.evsario.utils;

import com.evsario.gmj.GmjApplication;

public final class DensityUtils {
    private static float density;

    public static int dpToPx(float value) {
        if (density == 0) {
            density = GmjApplication.getContext().getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before the cast rounds to the nearest value; at density 2.0, 10.3 dp gives
        // 21.1, which becomes 21.
        return (int) (value * density + 0.5f);
    }

    public static int getWidth() {
        return GmjApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
