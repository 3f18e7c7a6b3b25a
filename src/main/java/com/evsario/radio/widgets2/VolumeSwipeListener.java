/*
 * Turns horizontal swipes into music-stream volume changes and double taps into mute or unmute.
 * Each gesture first goes to the double-tap detector. Otherwise the volume at touch-down is the
 * baseline, and each move sets the volume to that baseline plus a share of the maximum set by
 * getSize().
 */
package com.evsario.radio.widgets2;

import android.content.Context;
import android.media.AudioManager;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsario.gmj.GmjApplication;

public abstract class VolumeSwipeListener implements View.OnTouchListener {
    private GestureDetectorCompat gestureDetector;
    private AudioManager audioManager;
    /**
     * Static, so every instance shares it: a mute from one listener can be undone by another.
     */
    private static int savedVolume;
    private float startX, startY;
    private int startVolume;

    public VolumeSwipeListener() {
        Context context = GmjApplication.getContext();
        gestureDetector = new GestureDetectorCompat(context, new DoubleTapMuteListener());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector goes first, so a touch it handles, such as a double tap, never reaches the
        // swipe logic.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX();
                startY = event.getRawY();
                // Stores the baseline so each move sets an absolute volume from the start of the
                // swipe instead of adding up small steps.
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE:
                float diffX = event.getRawX() - startX;
                float diffY = event.getRawY() - startY;
                // only a mostly horizontal swipe changes the volume
                if (Math.abs(diffX / diffY) > 2.0f) {
                    adjustVolume(diffX);
                    return true;
                }
                break;
        }
        return false;
    }

    public void adjustVolume(float diffX) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int size = getSize();
        if (size <= 0) {
            return;
        }
        float swipePercent = diffX / size;
        // Truncates toward zero, e.g. max 15, size 800 and diffX 200 give 0.25 * 15 = 3.75, so 3
        // steps; swipes worth less than one step change nothing.
        int delta = (int) (swipePercent * maxVolume);
        if (delta != 0) {
            int newVolume = Math.max(startVolume + delta, 0);
            newVolume = Math.min(newVolume, maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);
        }
    }

    private void toggleMute() {
        // Any non-zero volume is saved and muted; zero restores the saved value, which is 0 if
        // nothing was ever saved.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
            saveVolumeAndMute();
        } else {
            restoreVolume();
        }
    }

    private void saveVolumeAndMute() {
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
    }

    private void restoreVolume() {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Clamped to the current stream maximum before it is applied.
        int volume = Math.min(savedVolume, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }

    public abstract int getSize();

    private final class DoubleTapMuteListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            toggleMute();
            return true;
        }
    }
}
