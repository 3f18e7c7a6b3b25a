package com.evsario.gmj;

/**
 * Attribute sets read with obtainStyledAttributes. Each array lists its attrs in ascending id order
 * (aapt numbers attrs by name), which is the order obtainStyledAttributes expects.
 */
public final class AppResources {

    public static final class Styleable {
        /** 0: stuckShadowDrawable (reference), 1: stuckShadowHeight (dimension); see res/values/attrs.xml. */
        public static final int[] StickyScrollView = {R.attr.stuckShadowDrawable, R.attr.stuckShadowHeight};
    }
}
