/*
 * Shows a mini-player bar that mirrors the bound RadioService: station name, a play/pause icon, a
 * close button and a show/hide toggle. While resumed it listens for local state and color-scheme
 * broadcasts, and each one re-reads the service through refresh() or repaints through
 * onThemeChanged(). Clicks either call the bound service directly (pause, stop) or start it with a
 * play intent that reuses the station and stream cached by the last refresh. The
 * expanded/collapsed flag survives recreation through the saved-instance bundle, and swipe volume
 * control is attached only while expanded.
 */
package com.evsario.radio.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.radio.RadioService;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.widgets2.VolumeSwipeListener;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.DensityUtils;
import com.evsario.utils.FontManager;

public class PlaybackControlsFragment extends BaseRadioFragment implements View.OnClickListener {
    private View miniPlayer;
    private TextView titleView;
    private ImageView showHideButton, playPauseButton;
    private ImageView mCloseButton;

    /**
     * Starts true so that a fresh fragment opens expanded; saved under "EXPANDED" and read back in
     * onViewCreated.
     */
    private boolean expanded = true;
    private int theme;
    /**
     * Cached by refresh() from the service and sent back by play(), so a restart resumes the same
     * station and stream; stays 0 until a bound refresh runs.
     */
    private int stationId;
    private int streamIndex;

    {
        // Reads the scheme when the fragment is constructed, so theme already holds a value before
        // the first onThemeChanged() call.
        theme = AppPrefs.getColorScheme();
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if ("biz.evsario.radio.state".equals(intentAction)) {
                refresh();
            } else if ("com.evsario.color.scheme".equals(intentAction)) {
                onThemeChanged();
            }
        }
    };

    private final View.OnTouchListener touchListener = new VolumeSwipeListener() {
        @Override
        public int getSize() {
            // Uses 80% of the bar's width as the swipe range, e.g. 1000 px wide gives 800, so an
            // 800 px swipe moves the volume by the full stream maximum; 0 before the view exists,
            // which makes adjustVolume return early.
            return miniPlayer != null ? (int) (miniPlayer.getWidth() * 0.8f) : 0;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_playback_controls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        miniPlayer = view.findViewById(R.id.mini_player);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setTypeface(FontManager.getRobotoCondensedRegular());

        mCloseButton = (ImageView) view.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);

        showHideButton = (ImageView) view.findViewById(R.id.show_hide);
        showHideButton.setOnClickListener(this);

        playPauseButton = (ImageView) view.findViewById(R.id.play_pause);
        playPauseButton.setOnClickListener(this);

        // A first creation has no bundle and opens expanded; after recreation the saved flag
        // decides.
        if (savedInstanceState == null || savedInstanceState.getBoolean("EXPANDED")) {
            expand();
        } else {
            collapse();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("EXPANDED", expanded);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("biz.evsario.radio.state");
        intentFilter.addAction("com.evsario.color.scheme");
        // The receiver is registered only between onResume and onPause, so the direct calls below
        // catch up on theme or state changes that arrived while it was paused.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, intentFilter);
        onThemeChanged();
        refresh();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
        super.onPause();
    }

    /**
     * Does nothing unless the activity is bound to the radio service, so an unbound bar keeps
     * whatever visibility and text it had.
     */
    private void refresh() {
        final GmjActivity activity = getGmjActivity();
        if (activity != null && activity.isRadioBound()) {
            RadioService radioService = activity.getRadioService();
            stationId = radioService.getStationId();
            streamIndex = radioService.getStreamIndex();
            // A station id of 0 means the service has no station, so the bar is hidden.
            if (stationId != 0) {
                Station station = StationRepository.getStationById(stationId);
                if (station != null) {
                    titleView.setText(station.getName());
                } else {
                    titleView.setText(R.string.radio_unknown);
                }
                updatePlayPauseIcon();
                // Shows the bar only while the service is in some state other than NONE or
                // STOPPED; in those two states visibility is left unchanged rather than hidden.
                if (getPlaybackState() != RadioService.PlayerState.NONE && getPlaybackState() != RadioService.PlayerState.STOPPED) {
                    show();
                }
            } else {
                hide();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Stops through the bound service when it can, but hides the bar in every case.
                stop();
                break;
            case R.id.show_hide:
                toggleExpanded();
                break;
            case R.id.play_pause:
                toggle();
                break;
        }
    }

    private void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * Goes through startService instead of the binding, so it works while unbound too; the service
     * handles the intent later, so the icon updated here reads the old state until a state
     * broadcast triggers refresh().
     */
    private void play() {
        Intent intent = new Intent(getActivity(), RadioService.class)
                .setAction("biz.evsario.radio.play")
                .putExtra("STATION", stationId)
                .putExtra("STREAM", streamIndex);
        getActivity().startService(intent);
        updatePlayPauseIcon();
    }

    private void pause() {
        final GmjActivity activity = getGmjActivity();
        // Pause needs the bound service; when unbound only the icon is refreshed.
        if (activity != null && activity.isRadioBound()) {
            activity.getRadioService().pause();
        }
        updatePlayPauseIcon();
    }

    private void stop() {
        final GmjActivity activity = getGmjActivity();
        if (activity != null && activity.isRadioBound()) {
            activity.getRadioService().stop();
        }
        hide();
    }

    private void toggleExpanded() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Expanded is a 340 dp bar centred in the parent, and only in this state does the bar get the
     * volume-swipe listener.
     */
    private void expand() {
        expanded = true;
        miniPlayer.setLayoutParams(getExpandedLayoutParams());
        updateShowHideIcon();
        if (miniPlayer != null) {
            miniPlayer.setOnTouchListener(touchListener);
        }
    }

    /**
     * Collapsed shrinks the bar to a 37 dp tab aligned to the parent's right and removes the swipe
     * listener, so touches there no longer change volume.
     */
    private void collapse() {
        expanded = false;
        miniPlayer.setLayoutParams(getCollapsedLayoutParams());
        updateShowHideIcon();
        if (miniPlayer != null) {
            miniPlayer.setOnTouchListener(null);
        }
    }

    private void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            // Repaints on each show so that a bar hidden during a theme change does not keep stale
            // colors.
            onThemeChanged();
        }
    }

    private void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    private boolean isExpanded() {
        return expanded;
    }

    private boolean isPlaying() {
        return getPlaybackState() == RadioService.PlayerState.PLAYING;
    }

    /**
     * Reports NONE when unbound, so isPlaying() is false and refresh() will not show the bar.
     */
    private RadioService.PlayerState getPlaybackState() {
        final GmjActivity activity = getGmjActivity();
        if (activity != null && activity.isRadioBound()) {
            return activity.getRadioService().getState();
        } else {
            return RadioService.PlayerState.NONE;
        }
    }

    private RelativeLayout.LayoutParams getExpandedLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(340), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    private RelativeLayout.LayoutParams getCollapsedLayoutParams() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(37), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return lp;
    }

    /**
     * Re-reads the preference and then repaints every theme-dependent view; the two icon updates
     * also depend on the expanded flag and playback state.
     */
    private void onThemeChanged() {
        theme = AppPrefs.getColorScheme();
        applyTextColor();
        applyBackground();
        updateCloseButton();
        updateShowHideIcon();
        updatePlayPauseIcon();
    }

    // color scheme 0 is the day theme
    private void applyTextColor() {
        if (theme == 0) {
            titleView.setTextColor(AndroidUtils.getColor(R.color.radio_mp_text_day));
        } else {
            titleView.setTextColor(AndroidUtils.getColor(R.color.radio_mp_text_night));
        }
    }

    private void updateCloseButton() {
        if (theme == 0) {
            mCloseButton.setImageResource(R.drawable.ic_miniplayer_close_day);
        } else {
            mCloseButton.setImageResource(R.drawable.ic_miniplayer_close_night);
        }
    }

    private void applyBackground() {
        if (theme == 0) {
            miniPlayer.setBackgroundResource(R.drawable.miniplayer_background_day);
        } else {
            miniPlayer.setBackgroundResource(R.drawable.miniplayer_background_night);
        }
    }

    /**
     * Picks one of four drawables from the theme and the expanded flag: a hide icon while expanded
     * and a show icon while collapsed, in day or night style.
     */
    private void updateShowHideIcon() {
        if (theme == 0) {
            if (isExpanded()) {
                showHideButton.setImageResource(R.drawable.ic_miniplayer_hide_day);
            } else {
                showHideButton.setImageResource(R.drawable.ic_miniplayer_show_day);
            }
        } else {
            if (isExpanded()) {
                showHideButton.setImageResource(R.drawable.ic_miniplayer_hide_night);
            } else {
                showHideButton.setImageResource(R.drawable.ic_miniplayer_show_night);
            }
        }
    }

    /**
     * Shows pause only in the PLAYING state; every other state, including an unbound service, gets
     * the play icon.
     */
    private void updatePlayPauseIcon() {
        if (theme == 0) {
            if (isPlaying()) {
                playPauseButton.setImageResource(R.drawable.pause_day);
            } else {
                playPauseButton.setImageResource(R.drawable.play_day);
            }
        } else {
            if (isPlaying()) {
                playPauseButton.setImageResource(R.drawable.pause_night);
            } else {
                playPauseButton.setImageResource(R.drawable.play_night);
            }
        }
    }
}
