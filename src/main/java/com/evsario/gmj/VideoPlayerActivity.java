/*
 * Plays a stream URL full screen. start() puts the URL into the intent data and the title into
 * EXTRA_TITLE, and onCreate reads both back. It then builds a black frame that holds a VideoView
 * and starts playback with the platform media controls.
 */
package com.evsario.gmj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a stream full screen in the platform's VideoView, built in code.
 */
public class VideoPlayerActivity extends Activity {

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, VideoPlayerActivity.class)
                .setData(Uri.parse(url))
                .putExtra(Intent.EXTRA_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        videoView.setMediaController(new MediaController(this));
        // start() may follow setVideoURI at once, because VideoView keeps the play request and
        // begins playing when the media is prepared.
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
