package com.evsario.utils;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;

public class TextStyler {

    private static float scaledDensity = -1;

    /**
     * Converts the current pixel size to sp, then shifts it by the font-size level. At scaled
     * density 3, 42px is 14sp; level 0 gives 12 and level 4 gives 16.
     */
    private static float getScaledFontSize(float fontSize) {
        int fontSizeLevel = AppPrefs.getFontSize();
        if (fontSizeLevel == 2) {
            return pxToSp(fontSize);
        } else {
            return pxToSp(fontSize) - (2 - fontSizeLevel);
        }
    }

    // note: pxToSp might be seen as inappropriate word when discussing custom font size - but it is still
    // a conversion between different device-dependent units (see scaledDensity)
    public static float pxToSp(float px) {
        // -1 marks the density as not read yet. It is cached after the first call.
        if (scaledDensity == -1) {
            scaledDensity = GmjApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
        }

        return px / scaledDensity;
    }

    /**
     * Walks every TextView nested anywhere under parent.
     */
    public void applyToAllTextViews(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof TextView) {
                applyStyle((TextView) view);
            } else if (view instanceof ViewGroup) {
                applyToAllTextViews((ViewGroup) view);
            }
        }
    }

    public void applyStyle(TextView tv) {
        scaleTextSize(tv);
        adjustTextColor(tv);
    }

    public void scaleTextSize(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyler.getScaledFontSize(tv.getTextSize()));
    }

    /**
     * Only exact color matches are swapped. In day mode white_night becomes black; otherwise
     * black becomes white_night. Other colors stay as they are.
     */
    private void adjustTextColor(TextView tv) {
        if (AppPrefs.isDayMode()) {
            if (tv.getCurrentTextColor() == AndroidUtils.getColor(R.color.white_night)) tv.setTextColor(Color.BLACK);
        } else {
            if (tv.getCurrentTextColor() == Color.BLACK) tv.setTextColor(AndroidUtils.getColor(R.color.white_night));
        }
    }

    /**
     * Scheme 0 maps to black text on white; any other scheme maps to white on dark_bg.
     */
    public int getTextColor(int colorScheme) {
        return colorScheme == 0 ? Color.BLACK : Color.WHITE;
    }

    public int getBackgroundColor(int colorScheme) {
        return colorScheme == 0 ? Color.WHITE : AndroidUtils.getColor(R.color.dark_bg);
    }
}
