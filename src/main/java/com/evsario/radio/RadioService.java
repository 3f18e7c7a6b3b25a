/*
 * Runs background radio playback as an Android service. Start intents or a bound client pick
 * either a station stream (a station id plus a stream index looked up in a repository) or a direct
 * media URL, and play() sends either one to playUrl. playUrl takes audio focus and the Wi-Fi and
 * wake locks, then resets or creates the one shared player and prepares it asynchronously. Player
 * callbacks, audio focus changes, noisy-audio broadcasts and media-button events all lead back
 * into the same play, pause, stop and toggle methods. The state, buffering, station, stream, URL
 * and artwork fields are read by buildNotification to draw a media-style notification, and every
 * setState call sends a local broadcast.
 */
package com.evsario.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TimingLogger;
import android.view.KeyEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.model.Label;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.db.Stream;
import com.evsario.radio.db.StreamLookup;
import com.evsario.radio.receivers.MediaButtonReceiver;
import com.evsario.radio.widgets2.BitmapScaler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RadioService extends Service implements
	IMediaPlayer.OnBufferingUpdateListener,
	IMediaPlayer.OnCompletionListener,
	IMediaPlayer.OnErrorListener,
	IMediaPlayer.OnInfoListener,
	IMediaPlayer.OnPreparedListener {

	private static final String TAG = RadioService.class.getSimpleName();
	/**
	 * One fixed id is shared by startForeground, notify and cancel, so the foreground notification
	 * and every later refresh replace the same entry.
	 */
	private static final int NOTIFICATION_ID = 85454;

	/**
	 * PLAYING is set as soon as prepareAsync is issued, before any audio starts; onPrepared starts
	 * the player only if the state is still PLAYING at that point.
	 */
	public enum PlayerState {
		NONE, STOPPED, PAUSED, PLAYING, ERROR
	}

	/**
	 * Returned from onBind so clients in the same process can call play, pause, stop and the
	 * getters directly on the service instance.
	 */
	public class LocalBinder extends Binder {
		public RadioService getService() {
			return RadioService.this;
		}
	}

	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					mediaSession.setActive(true);
					if (mediaPlayer != null) {
						mediaPlayer.setVolume(1.0f, 1.0f);
					}
					// Playback resumes automatically only after a transient loss that paused it while
					// playing; after a full loss the flag stays false and the user must press play.
					if (pausedByFocusLoss) {
						pausedByFocusLoss = false;
						play();
					}
					break;
				// A full loss pauses without setting pausedByFocusLoss, so a later gain only
				// restores volume and does not resume.
				case AudioManager.AUDIOFOCUS_LOSS:
					mediaSession.setActive(false);
					pause();
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// Records whether audio was actually playing; if it was already paused, a
					// later gain leaves it paused.
					pausedByFocusLoss = state == PlayerState.PLAYING;
					pause();
					break;
				// Ducking drops the volume to 10%; the AUDIOFOCUS_GAIN branch restores full
				// volume.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					if (state == PlayerState.PLAYING && mediaPlayer != null) {
						mediaPlayer.setVolume(0.1f, 0.1f);
					}
					break;
			}
		}
	}

	/**
	 * Registered for the whole service lifetime; pauses when the system reports that audio output
	 * is about to become noisy, for example when headphones are unplugged.
	 */
	private class NoisyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
				pause();
			}
		}
	}

	private class MediaButtonCallback extends MediaSessionCompat.Callback {
		@Override
		public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
			KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Only key-down events act, so one press, which sends both down and up, toggles once.
			if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyEvent.getKeyCode()) {
					case KeyEvent.KEYCODE_HEADSETHOOK:
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
						toggle();
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						onPlay();
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						onPause();
						break;
					case KeyEvent.KEYCODE_MEDIA_STOP:
						onStop();
						break;
				}
			}
			// Returns true for every event, including key-up and unlisted keys, so none fall
			// through to the default handling.
			return true;
		}

		@Override
		public void onPlay() {
			play();
		}

		@Override
		public void onPause() {
			RadioService.this.pause();
		}

		@Override
		public void onStop() {
			RadioService.this.stop();
		}
	}

	/**
	 * The three service PendingIntents share request code 200 but differ by action, so each one
	 * stays a distinct PendingIntent.
	 */
	private PendingIntent playPendingIntent;
	private PendingIntent stopPendingIntent;
	private PendingIntent pausePendingIntent;
	private PendingIntent contentPendingIntent;

	public int getStationId() {
		return stationId;
	}

	/**
	 * 0 means no station is selected; findStation returns null for it, and buildNotification then
	 * uses mediaName as the title.
	 */
	private int stationId = 0;

	public PlayerState getState() {
		return state;
	}

	private PlayerState state = PlayerState.NONE;
	private boolean pausedByFocusLoss;
	/**
	 * True from playUrl until onPrepared, and between buffering-start and buffering-end info
	 * events; while true, the notification shows indeterminate progress.
	 */
	private boolean buffering;

	public int getStreamIndex() {
		return streamIndex;
	}

	/**
	 * -1 marks direct-URL mode, as set by readMediaExtras.
	 */
	private int streamIndex;
	private IMediaPlayer mediaPlayer;

	private String mediaName;
	private String mediaUrl;
	private PowerManager.WakeLock mWakeLock;
	private WifiManager.WifiLock wifiLock;
	private AudioManager audioManager;
	private NotificationManager notificationManager;

	private final IBinder binder = new LocalBinder();
	private NoisyReceiver noisyReceiver = new NoisyReceiver();
	private AudioFocusListener audioFocusListener = new AudioFocusListener();
	private MediaSessionCompat mediaSession;
	private com.nostra13.universalimageloader.core.DisplayImageOptions artworkOptions;
	private Bitmap artwork;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		playPendingIntent = PendingIntent.getService(this, 200, new Intent(this, RadioService.class).setAction(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT);
		stopPendingIntent = PendingIntent.getService(this, 200, new Intent(this, RadioService.class).setAction(ACTION_STOP), PendingIntent.FLAG_UPDATE_CURRENT);
		pausePendingIntent = PendingIntent.getService(this, 200, new Intent(this, RadioService.class).setAction(ACTION_PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
		contentPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, GmjActivity.class), 0);

		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock("radio_service_wifi_lock");
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// The partial wake lock keeps the CPU running with the screen off; it is held only between
		// playUrl and pause, stop or onError.
		mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification this app still shows, so the service starts with none.
		notificationManager.cancelAll();

		ComponentName mediaButtonComponent = new ComponentName(this, MediaButtonReceiver.class);
		// Advertises play, pause, stop and play/pause, so controllers deliver those actions to
		// MediaButtonCallback.
		PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder()
			.setActions(MEDIA_SESSION_ACTIONS)
			.build();

		mediaSession = new MediaSessionCompat(this, "media-session", mediaButtonComponent, null);
		mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
		mediaSession.setPlaybackState(playbackState);
		mediaSession.setCallback(new MediaButtonCallback());

		int iconWidth = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		int iconHeight = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		// Each loaded logo passes through resizeArtwork before it is cached, so the notification
		// receives a bitmap scaled to the system large-icon dimensions.
		artworkOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.preProcessor(bitmap -> resizeArtwork(iconWidth, iconHeight, bitmap))
				.build();

		registerNoisyReceiver();
	}

	private static Bitmap resizeArtwork(int targetWidth, int targetHeight, Bitmap source) {
		return BitmapScaler.scaleBitmap(source, targetWidth, targetHeight);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown releases the receiver, focus, player and both locks before the session, so no
		// callback runs against a released session.
		unregisterNoisyReceiver();
		abandonAudioFocus();
		releasePlayer();
		releaseWifiLock();
		releaseWakeLock();
		mediaSession.release();
		notificationManager.cancelAll();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents with no action, such as a null restart intent, are ignored; START_NOT_STICKY
		// stops the system from recreating the service after it is killed.
		if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
			String action = intent.getAction();
			switch (action) {
				case ACTION_PLAY: {
					// Station extras win over media extras; if neither is present, play() reuses
					// whatever source the fields already hold.
					if (readStationExtras(intent)) {
						loadArtwork();
					} else if (readMediaExtras(intent)) {
						// Clears the previous station logo so a plain URL shows the launcher icon.
						artwork = null;
						refreshNotification();
					}
					play();
					break;
				}
				case ACTION_PAUSE:
					pause();
					break;
				case ACTION_STOP:
					stop();
					break;
				case ACTION_TOGGLE:
					toggle();
					break;
			}
			// Every non-empty action, including unrecognised ones, is posted on the EventBus as a
			// Label.
			EventBus.getDefault().post(new Label(intent.getAction()));
		}
		return START_NOT_STICKY;
	}

	private boolean readStationExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey(EXTRA_STATION)) {
			// Bundle.getInt returns 0 for a missing key, so a station intent without a stream
			// extra plays stream 0.
			streamIndex = extras.getInt(EXTRA_STREAM);
			stationId = extras.getInt(EXTRA_STATION);
			mediaUrl = null;
			mediaName = null;
			return true;
		}
		return false;
	}

	private boolean readMediaExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null && extras.containsKey(EXTRA_MEDIA)) {
			mediaName = extras.getString(EXTRA_MEDIA);
			mediaUrl = extras.getString(EXTRA_MEDIA_URL);
			stationId = 0;
			// stationId 0 and streamIndex -1 make play() choose mediaUrl.
			streamIndex = -1;
			return true;
		}
		return false;
	}

	private void loadArtwork() {
		artwork = null;
		// With a station, the notification is refreshed later, from the listener, once the logo
		// load completes; without one it is refreshed at once with the launcher icon.
		Station station = currentStation();
		if (station != null) {
			ImageLoader.getInstance().loadImage(station.getLogo(), artworkOptions, artworkLoadListener);
		} else {
			refreshNotification();
		}
	}

	private final com.nostra13.universalimageloader.core.listener.ImageLoadingListener artworkLoadListener = new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
		@Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only a completed load updates the artwork; a failed load leaves it null.
			artwork = loadedImage;
			refreshNotification();
		}
	};

	private Station currentStation() {
		return findStation(getStationId());
	}

	private Station findStation(int stationId) {
		return (stationId != 0) ? StationRepository.getStationById(stationId) : null;
	}

	public void play() {
		// For example, stationId 12 with streamIndex 0 plays stream 0 of station 12; after
		// readMediaExtras, stationId 0 with streamIndex -1 falls through to mediaUrl; with neither
		// source set, nothing happens.
		if (getStationId() != 0 && getStreamIndex() >= 0) {
			playStationAt(getStreamIndex());
		} else if (!TextUtils.isEmpty(mediaUrl)) {
			playUrl(mediaUrl);
		}
	}

	private void playStationAt(int streamIndex) {
		Station station = findStation(getStationId());
		// Whether the index is in range is left to StreamLookup; a null stream skips playback
		// without changing any state.
		Stream stream = StreamLookup.getStreamAt(station, streamIndex);
		if (stream != null) {
			playUrl(stream.getAddress());
		}
	}

	public void playUrl(String url) {
		TimingLogger logger = new TimingLogger(TAG, "playUrl");

		// When focus is denied, the method does nothing: the state, the locks and the notification
		// are all left as they were.
		if (requestAudioFocus()) {
			logger.addSplit("requestAudioFocus");
			acquireWifiLock();
			acquireWakeLock();
			logger.addSplit("acquireWifiLock");
			mediaSession.setActive(true);
			// Set before the notification is built, so the foreground notification already shows
			// progress.
			buffering = true;

			if (preparePlayer() && mediaPlayer != null) {
				logger.addSplit("prepareMediaPlayer");
				// These listeners are registered again on each play because pause() and
				// releasePlayer() detach them.
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnInfoListener(this);
				mediaPlayer.setVolume(1.0f, 1.0f);

				try {
					mediaPlayer.setDataSource(url);
					logger.addSplit("setDataSource");
					mediaPlayer.prepareAsync();
					logger.addSplit("prepareAsync");
					// Setting PLAYING here makes the notification show the pause action and lets
					// onPrepared start playback.
					setState(PlayerState.PLAYING);
					startForeground(NOTIFICATION_ID, buildNotification(true));
					logger.addSplit("createNotification");
				} catch (IllegalStateException | IOException e) {
					onError();
					e.printStackTrace();
				}
			} else {
				onError();
			}

			logger.dumpToLog();
		}
	}

	/**
	 * The notification is kept (stopForeground(false)) so the user can retry from its play action;
	 * the player is not released, and the next playUrl resets it.
	 */
	public void onError() {
		buffering = false;
		setState(PlayerState.ERROR);
		releaseWifiLock();
		releaseWakeLock();
		abandonAudioFocus();
		mediaSession.setActive(false);
		refreshNotification();
		stopForeground(false);
	}

	public void stop() {
		// Full teardown: the player is released, the notification removed, and a close Label
		// posted on the EventBus.
		setState(PlayerState.STOPPED);
		releasePlayer();
		releaseWifiLock();
		releaseWakeLock();
		abandonAudioFocus();
		stopForeground(true);
		mediaSession.setActive(false);
		notificationManager.cancelAll();
		EventBus.getDefault().post(new Label("biz.evsario.radio.close"));
	}

	/**
	 * The player is stopped rather than only paused, so a later play() runs playUrl again,
	 * resetting and re-preparing the source instead of resuming.
	 */
	public void pause() {
		buffering = false;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setVolume(0f, 0f);
				// Detaching these listeners keeps completion and error callbacks from this player
				// away from the service until playUrl registers them again.
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnErrorListener(null);
				mediaPlayer.pause();
				mediaPlayer.stop();
				// Only PLAYING becomes PAUSED; ERROR, STOPPED and NONE stay as they are.
				if (state == PlayerState.PLAYING)
					setState(PlayerState.PAUSED);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				setState(PlayerState.ERROR);
			}
		} else {
			// With no player nothing was prepared, so the state falls back to NONE.
			setState(PlayerState.NONE);
		}
		refreshNotification();
		// Leaves foreground but keeps the notification; swiping it away fires the stop delete
		// intent.
		stopForeground(false);
		releaseWifiLock();
		releaseWakeLock();
	}

	public void toggle() {
		// Any state other than PLAYING, including ERROR and PAUSED, leads to play().
		if (state == PlayerState.PLAYING) {
			pause();
		} else {
			play();
		}
	}

	private void refreshNotification() {
		showNotification(false);
	}

	/**
	 * ticker is passed on to buildNotification.
	 */
	private void showNotification(boolean ticker) {
		Notification notification = buildNotification(ticker);
		if (notification != null) {
			notificationManager.notify(NOTIFICATION_ID, notification);
		} else {
			notificationManager.cancel(NOTIFICATION_ID);
		}
	}

	private Notification buildNotification(boolean ticker) {

		String title = null;
		String message = null;

		// Station mode uses the station's name and description; URL mode uses mediaName with no
		// text; a failed station lookup leaves both null.
		if (getStationId() == 0) {
			title = mediaName;
		} else {
			Station station = currentStation();
			if (station != null) {
				title = station.getName();
				message = station.getDescription();
			}
		}

		NotificationCompat.Builder builder;
		// Notification channels exist only from API 26; the channel is looked up on each build but
		// created only once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
			builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
		} else {
			builder = new NotificationCompat.Builder(this);
		}

		addPlayPauseAction(builder);
		builder.addAction(R.drawable.radio_ic_stop_white_36dp, getString(R.string.radio_stop), stopPendingIntent);

		android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle = new android.support.v4.media.app.NotificationCompat.MediaStyle();
		// Compact view shows action 0, which is the play/pause action because addPlayPauseAction
		// runs first.
		mediaStyle.setShowActionsInCompactView(0);
		mediaStyle.setShowCancelButton(true);
		mediaStyle.setCancelButtonIntent(stopPendingIntent);

		// Decoded from resources on every build while no artwork is loaded.
		Bitmap icon = (artwork != null) ? artwork : BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
		builder.setOngoing(false).setContentTitle(title).setContentText(message).setContentIntent(contentPendingIntent).setDeleteIntent(stopPendingIntent).setShowWhen(false).setWhen(0L).setSmallIcon(R.drawable.radio_ic_stat_av_radio).setLargeIcon(icon).setStyle(mediaStyle);

		if (buffering)
			builder.setProgress(0, 0, true);

		if (ticker)
			builder.setTicker(title);

		return builder.build();
	}

	private void createNotificationChannel() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
			CharSequence name = getString(R.string.app_name);
			// Low importance posts the notification without sound.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
			manager.createNotificationChannel(channel);
		}
	}

	private void addPlayPauseAction(NotificationCompat.Builder builder) {
		if (state == PlayerState.PLAYING) {
			builder.addAction(R.drawable.radio_ic_pause_white_36dp, getString(R.string.radio_pause), pausePendingIntent);
		} else {
			builder.addAction(R.drawable.radio_ic_play_arrow_white_36dp, getString(R.string.radio_play), playPendingIntent);
		}
	}

	private boolean requestAudioFocus() {
		int result = audioManager.requestAudioFocus(
			audioFocusListener,
			AudioManager.STREAM_MUSIC,
			AudioManager.AUDIOFOCUS_GAIN);
		// Only GRANTED counts; any other result is treated as a refusal.
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	private void abandonAudioFocus() {
		audioManager.abandonAudioFocus(audioFocusListener);
	}

	private void acquireWifiLock() {
		// Wake and Wi-Fi locks are reference-counted by default; the isHeld checks keep each count
		// at one, so a single release frees the lock.
		if (wifiLock != null && !wifiLock.isHeld()) {
			wifiLock.acquire();
		}
	}

	private void acquireWakeLock() {
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	private void releaseWifiLock() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	private boolean preparePlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = createMediaPlayer();
		} else {
			// reset returns the existing player to idle so setDataSource can be called again.
			mediaPlayer.reset();
		}
		return true;
	}

	private IMediaPlayer createMediaPlayer() {
		// API 16 and above use the ExoPlayer-backed implementation, older devices the native ijk
		// player.
		IMediaPlayer mp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
			? new tv.danmaku.ijk.media.exo.IjkExoMediaPlayer(this)
			: new IjkMediaPlayer();
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// The prepared and buffering listeners are set only here because nothing ever detaches
		// them.
		mp.setOnPreparedListener(this);
		mp.setOnBufferingUpdateListener(this);
		return mp;
	}

	private void releasePlayer() {
		// The state drops to NONE first, so listeners see NONE even when STOPPED was broadcast
		// just before.
		setState(PlayerState.NONE);

		if (mediaPlayer != null) {
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnInfoListener(null);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void registerNoisyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(noisyReceiver, intentFilter);
	}

	private void unregisterNoisyReceiver() {
		unregisterReceiver(noisyReceiver);
	}

	@Override
	public void onPrepared(IMediaPlayer player) {
		// Buffering ends here even if the state changed during preparation.
		buffering = false;
		broadcastState();
		refreshNotification();

		// If pause or an error changed the state while preparing, the prepared player stays
		// silent.
		if (state == PlayerState.PLAYING) {
			player.start();
		}
	}

	@Override
	public void onBufferingUpdate(IMediaPlayer player, int bufferingProgress) {
		Log.d(TAG, "onBufferingUpdate: " + bufferingProgress + "%");
	}

	@Override
	public boolean onError(IMediaPlayer player, int what, int extra) {
		Log.d(TAG, "onError what: " + what + " extra: " + extra);
		// Delegates to onError(), which moves to ERROR, drops the locks and focus, and keeps the
		// notification.
		onError();
		return true;
	}

	@Override
	public boolean onInfo(IMediaPlayer player, int what, int extra) {
		// Buffering start and end toggle the notification's progress bar and send a state
		// broadcast without changing the state itself.
		switch (what) {
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
				buffering = true;
				broadcastState();
				refreshNotification();
				break;
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
				buffering = false;
				broadcastState();
				refreshNotification();
				break;
		}
		return true;
	}

	@Override
	public void onCompletion(IMediaPlayer player) {
		Log.d(TAG, "onCompletion");
		// In station mode, a stream that ends is started again at the same index; in URL mode
		// playback simply ends.
		if (getStationId() != 0 && getStreamIndex() >= 0) {
			playStationAt(getStreamIndex());
		}
	}

	private static final long MEDIA_SESSION_ACTIONS =
		PlaybackStateCompat.ACTION_PLAY
		| PlaybackStateCompat.ACTION_PAUSE
		| PlaybackStateCompat.ACTION_STOP
		| PlaybackStateCompat.ACTION_PLAY_PAUSE;

	/**
	 * Actions carried by the PendingIntents and handled in onStartCommand.
	 */
	private static final String ACTION_PLAY = "biz.evsario.radio.play";
	private static final String ACTION_PAUSE = "biz.evsario.radio.pause";
	private static final String ACTION_TOGGLE = "biz.evsario.radio.toggle";
	private static final String ACTION_STOP = "biz.evsario.radio.stop";
	private static final String NOTIFICATION_CHANNEL_ID = "radio_update_channel";

	/**
	 * Bundle keys read by readStationExtras and readMediaExtras.
	 */
	private static final String EXTRA_STATION = "STATION";
	private static final String EXTRA_STREAM = "STREAM";
	private static final String EXTRA_MEDIA = "MEDIA";
	private static final String EXTRA_MEDIA_URL = "MEDIA_URL";

	private void setState(PlayerState state) {
		// Every state change goes through here, so local listeners are told each time.
		this.state = state;
		broadcastState();
	}

	// Notifies local listeners that the player state has changed
	private void broadcastState() {
		// The intent carries no extras; receivers read the current values through getState() and
		// the other getters.
		Intent intent = new Intent("biz.evsario.radio.state");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

}
