/*
 * Checks TextStyler.applyToAllTextViews, which walks a view tree and sets each TextView's size
 * from AppPrefs' font-size level and its colour from the colour scheme, along with the scheme's
 * plain text and background colours. The helper adds a 14 sp TextView of a given colour.
 */
package com.evsario.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsario.gmj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The font-size setting and the day/night scheme as the screens' texts take them. */
@RunWith(RobolectricTestRunner.class)
public class TextStylerTest {

    /**
     * scaledDensity turns sp into the pixels that getTextSize reports, so 14 sp compares as 14 *
     * sp.
     */
    private final float sp = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;

    private static TextView text(LinearLayout parent, int color) {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(color);
        parent.addView(view);
        return view;
    }

    @Test
    public void fontSizeLevelsMoveTextsBySpStepsAroundNormal() {
        // Level 2 keeps 14 sp, and each level adds or takes one sp: level 4 gives 16 sp. Each pass
        // builds a new tree, so it starts again from 14 sp.
        int[] expected = {12, 13, 14, 15, 16};
        for (int level = 0; level < 5; level++) {
            AppPrefs.setFontSize(level);
            LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
            // The text sits in a nested layout, so the walk must reach below the direct children.
            LinearLayout nested = new LinearLayout(RuntimeEnvironment.getApplication());
            parent.addView(nested);
            TextView view = text(nested, Color.RED);
            new TextStyler().applyToAllTextViews(parent);
            assertEquals(expected[level] * sp, view.getTextSize(), 0.01f);
        }
    }

    @Test
    public void schemesSwapOnlyTheBlackAndLightGreyTexts() {
        int light = RuntimeEnvironment.getApplication().getColor(R.color.white_night);
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView black = text(parent, Color.BLACK), grey = text(parent, light), red = text(parent, Color.RED);

        AppPrefs.setColorScheme(1);
        new TextStyler().applyToAllTextViews(parent);
        assertEquals(light, black.getCurrentTextColor());
        assertEquals(Color.RED, red.getCurrentTextColor());
        assertEquals(Color.WHITE, new TextStyler().getTextColor(1));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.dark_bg), new TextStyler().getBackgroundColor(1));

        // Scheme 0 turns the light grey text black too, though it never was black, so the day
        // scheme maps that colour rather than undoing the night swap.
        AppPrefs.setColorScheme(0);
        new TextStyler().applyToAllTextViews(parent);
        assertEquals(Color.BLACK, black.getCurrentTextColor());
        assertEquals(Color.BLACK, grey.getCurrentTextColor());
        assertEquals(Color.BLACK, new TextStyler().getTextColor(0));
        assertEquals(Color.WHITE, new TextStyler().getBackgroundColor(0));
    }
}
