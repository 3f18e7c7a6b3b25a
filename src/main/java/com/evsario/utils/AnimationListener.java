package com.evsario.utils;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks, so a caller overrides only the one it needs.
 */
public abstract class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
