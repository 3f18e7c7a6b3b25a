/*
 * Turns media-button key presses into RadioService commands: play, pause, stop, or a toggle shared
 * by the play/pause and headset-hook keys. Only a key-down event with one of these codes sets an
 * action. A missing key event, a key-up, or another intent action leaves the service intent
 * without one, so the service is not started.
 */
package com.evsario.radio.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evsario.radio.RadioService;

public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // Created without an action; the switch below sets one, and that decides whether the
            // service is started.
            Intent serviceIntent = new Intent(context, RadioService.class);
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) { // only key-down events select an action
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY: // play button clicked
                        serviceIntent.setAction("biz.evsario.radio.play");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        serviceIntent.setAction("biz.evsario.radio.pause");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: // play/pause button clicked
                    case KeyEvent.KEYCODE_HEADSETHOOK: // headset hook button clicked
                        serviceIntent.setAction("biz.evsario.radio.toggle");
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP: // stop button clicked
                        serviceIntent.setAction("biz.evsario.radio.stop");
                        break;
                    default:
                        // other keys are ignored
                        return;
                }
            }
            // Key-up events and intents without a key event reach this point with no action, so
            // nothing is started.
            if (serviceIntent.getAction() != null) {
                context.startService(serviceIntent);
            }
        }
    }
}
