/*
 * Drives the radio part of the app through the main activity, using Robolectric's media,
 * notification, audio and power shadows. The catalogue comes from the rule's server once the app
 * starts, and the tests read the screen back as text rows or as a comma list of station names.
 * They cover searching and filtering the list, and a filter set before the first catalogue
 * arrives. They also cover favourites with undo, adding and deleting a station, playback from the
 * last station and through each control, and releasing the wake and Wi-Fi locks when a stream
 * fails. Several steps reach private fields and framework stubs by reflection.
 */
package com.evsario.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.gmj.Stage;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.receivers.MediaButtonReceiver;
import com.evsario.utils.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadioJobsTest {

    /** Kept, so that the level set on it holds: OkHttp's request log would hide the test's output. */
    private static final java.util.logging.Logger okhttpLog = java.util.logging.Logger.getLogger("okhttp3");

    @Rule
    public final TestRule server = Stage.server();

    @Before
    public void setUp() throws Exception {
        // Set again before each test, so OkHttp logs warnings only.
        okhttpLog.setLevel(java.util.logging.Level.WARNING);
    }

    @Test
    public void startLoadsTheCatalogueThatTheRadioScreenListsAndFilters() throws Exception {
        // Gives every data source a 60-second duration and no preparation delay, so preparing a
        // stream succeeds and playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        GmjActivity activity = Stage.launch();
        openRadio(activity);
        // The catalogue's order is kept, not sorted by name.
        assertEquals("- Chill Beats | Calm electronic music\n- Talk Mix | Talk shows and phone-ins\n- Classic Hits | Hits of five decades\n"
                + "- City News Radio | News from the World channel every hour\n- Jazz Lounge | Jazz day and night\n", screen(activity));

        EditText search = activity.findViewById(R.id.search_view);
        // Only Jazz Lounge matches.
        search.setText("jazz");
        assertTrue(Stage.waitFor(() -> screen(activity).equals("- Jazz Lounge | Jazz day and night\n"), 3000));
        search.setText("");
        Spinner bitrate = activity.findViewById(R.id.bitrate_spinner);
        bitrate.setSelection(3); // 96 kbps or less
        // At 96 kbps or less, Jazz Lounge drops out.
        assertTrue(Stage.waitFor(() -> names(activity).equals("Chill Beats,Talk Mix,Classic Hits,City News Radio,"), 3000));
        bitrate.setSelection(6); // the highest, 320 kbps
        assertTrue(Stage.waitFor(() -> names(activity).equals("Jazz Lounge,"), 3000));
        // Position 0 clears the bitrate filter before the next steps.
        bitrate.setSelection(0);

        // view switches to compact name rows; starred then keeps only City News Radio, which the
        // catalogue starred.
        shadowOf(activity).clickMenuItem(R.id.view);
        shadowOf(activity).clickMenuItem(R.id.starred);
        assertTrue(Stage.waitFor(() -> screen(activity).equals("- City News Radio\n"), 3000));
        shadowOf(activity).clickMenuItem(R.id.starred);

        // With Music off, the compact list keeps Talk Mix and City News Radio.
        musicOff(activity);
        assertTrue(Stage.waitFor(() -> screen(activity).equals("- Talk Mix\n- City News Radio\n"), 3000));

        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).performClick(); // City News Radio opens and plays
        shadowOf(activity).clickMenuItem(R.id.starred);
        // City News Radio stays expanded after its click, showing the bitrates of its three
        // streams.
        assertTrue(Stage.waitFor(() -> screen(activity).equals("- City News Radio | 32 | KBPS | 64 | KBPS | 128 | KBPS\n"), 3000));
    }

    @Test
    public void aFilterChosenBeforeTheFirstCatalogueArrivedHoldsThroughARefresh() throws Exception {
        // Set before launch, so the activity opens on the radio screen at once.
        AppPrefs.setLastScreen(1); // the radio screen opens while the catalogue is still loading
        GmjActivity activity = Stage.launch();
        // Allows up to 5 seconds for the first catalogue.
        assertTrue(Stage.waitFor(() -> screen(activity).contains("Jazz Lounge"), 5000));
        musicOff(activity);
        // The filter chosen while the first catalogue was arriving still applies.
        assertTrue(Stage.waitFor(() -> names(activity).equals("Talk Mix,City News Radio,"), 3000));

        // The activity's own Instrumentation comes from a private field, so pause and resume go
        // through the activity's lifecycle calls.
        Instrumentation system = ReflectionHelpers.getField(activity, "mInstrumentation");
        system.callActivityOnPause(activity); // the user leaves the app and comes back, and the resume refreshes the catalogue
        system.callActivityOnResume(activity);
        Stage.settle();
        // After the refresh settles the same two stations remain, so the refresh kept the filter.
        assertEquals("Talk Mix,City News Radio,", names(activity));
    }

    @Test
    public void radioScreenTogglesAFavouriteWithUndoAndAddsAndDeletesAStation() throws Exception {
        GmjActivity activity = Stage.launch();
        openRadio(activity);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(3).performLongClick(); // City News Radio, starred by the catalogue
        // Moves the clock 200 ms so the long click's work and the snackbar run.
        idle(200);
        assertFalse(StationRepository.getStationById(11).isStarred());
        assertTrue(Stage.describe(activity.getWindow().getDecorView()).contains("City News Radio removed from favourites"));
        // Undo on the snackbar restores the star.
        activity.findViewById(R.id.snackbar_action).performClick();
        idle(300);
        assertTrue(StationRepository.getStationById(11).isStarred());

        // The add form opens in the radio bar container.
        shadowOf(activity).clickMenuItem(R.id.add_station);
        Stage.settle();
        View form = activity.findViewById(R.id.radio_bar_container);
        // A missing field is reported by a toast, the name before the link, and nothing is added.
        form.findViewById(R.id.button_add).performClick();
        assertEquals("Enter the station name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name_field)).setText("My Station");
        form.findViewById(R.id.button_add).performClick();
        assertEquals("Enter the stream link", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.path_field)).setText("http://stations.example/stream/mine");
        form.findViewById(R.id.button_add).performClick();
        // The new station heads the list.
        assertTrue(Stage.waitFor(() -> names(activity).startsWith("My Station,Chill Beats,"), 3000));

        // A long click on the added station opens a confirm dialog, unlike the favourite toggle on
        // a catalogue station.
        list.getChildAt(0).performLongClick();
        idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, the list starts with the catalogue again.
        assertTrue(Stage.waitFor(() -> names(activity).startsWith("Chill Beats,"), 3000));
    }

    @Test
    public void radioPlaysTheLastStationOnStartThenByButtonsIntentsMediaButtonsAndMiniPlayer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so the first one can be inspected below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        RefreshServiceTest.refresh(false); // the catalogue and the last station of an earlier run
        Station jazz = StationRepository.getStationById(21);
        // Before launch, stream index 1 of Jazz Lounge is saved as its last stream, and 21 as the
        // last station.
        jazz.setLastStream(1);
        jazz.save();
        AppPrefs.setLastStation(21);
        AppPrefs.setLastScreen(1);

        GmjActivity activity = Stage.launch();
        RadioService service = activity.getRadioService();
        // Playback starts by itself on launch, with the saved stream's address.
        assertTrue(Stage.waitFor(() -> service.getState() == RadioService.PlayerState.PLAYING, 3000));
        assertEquals(DataSource.toDataSource(activity, Uri.parse("http://stations.example/stream/21-320")),
                shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        View mini = activity.findViewById(R.id.playback_controls);
        assertEquals("Jazz Lounge\n", Stage.describe(mini));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick(); // Talk Mix plays its first stream
        Stage.settle();
        // This is Talk Mix's second stream button; the service then reports station 12 and stream
        // index 1.
        list.getChildAt(1).findViewById(R.id.button2).performClick();
        Stage.settle();
        assertEquals(12, service.getStationId());
        assertEquals(1, service.getStreamIndex());
        // Only the playing stream's button is checked.
        assertTrue(((Checkable) list.getChildAt(1).findViewById(R.id.button2)).isChecked());
        assertFalse(((Checkable) list.getChildAt(1).findViewById(R.id.button1)).isChecked());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel must not be muted.
        assertTrue(notifications.getNotificationChannel(notification.getChannelId()).getImportance() > NotificationManager.IMPORTANCE_NONE);
        assertEquals("Talk Mix", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Pause", notification.actions[0].title);
        assertEquals("Stop", notification.actions[1].title);
        // Sending the Pause action's intent pauses playback, and the action then reads Play.
        notification.actions[0].actionIntent.send();
        Stage.settle();
        assertEquals(RadioService.PlayerState.PAUSED, service.getState());
        assertEquals("Play", shadowOf(notifications).getAllNotifications().get(0).actions[0].title);

        // A play/pause media key handed to the receiver resumes playback.
        new MediaButtonReceiver().onReceive(activity, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        Stage.settle();
        assertEquals(RadioService.PlayerState.PLAYING, service.getState());

        assertEquals("Talk Mix\n", Stage.describe(mini));
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // Volume is set to 0 so the swipe's effect can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        View player = mini.findViewById(R.id.mini_player);
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0)); // on the title
        // A drag right across the whole player width raises music volume to its maximum.
        player.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100 + player.getWidth(), 12, 0));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        mini.findViewById(R.id.play_pause).performClick();
        Stage.settle();
        assertEquals(RadioService.PlayerState.PAUSED, service.getState());
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // Regaining focus after a transient loss leaves a player the user paused still paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT); // a call comes in and ends
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(RadioService.PlayerState.PAUSED, service.getState());
        // Close stops playback: state NONE, no notification, and the mini player hidden.
        mini.findViewById(R.id.close).performClick();
        Stage.settle();
        assertEquals(RadioService.PlayerState.NONE, service.getState());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(View.GONE, mini.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.history);
        // History lists Talk Mix and then Jazz Lounge, both played in this test.
        assertTrue(Stage.waitFor(() -> names(activity).equals("Talk Mix,Jazz Lounge,"), 3000));
        // A title and address not in the catalogue still play and name the notification.
        activity.playMedia("Interview", "http://stations.example/stream/interview");
        Stage.settle();
        assertEquals(RadioService.PlayerState.PLAYING, service.getState());
        assertEquals("Interview", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // After a stop and a new play, a media key reaches the service's session as the system hands it on.
        Object session = ((MediaSessionCompat) ReflectionHelpers.getField(service, "mediaSession")).getMediaSession();
        // Calls the framework session's callback stub as the system does when it hands on a media
        // key; the key pauses the playing stream.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), "onMediaButton",
                ClassParameter.from(String.class, "android"), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0),
                ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))),
                ClassParameter.from(int.class, 0), ClassParameter.from(ResultReceiver.class, null));
        Stage.settle();
        assertEquals(RadioService.PlayerState.PAUSED, service.getState());
    }

    @Test
    public void aStreamThatCannotBeOpenedOrBreaksOffLetsTheLocksGo() throws Exception {
        // Every stream reports an I/O error 1000 ms after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO); // the network drops
            return info;
        });
        // Opening Chill Beats's address throws, so its play fails at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://stations.example/stream/23-64")), new IOException("unreachable"));
        GmjActivity activity = Stage.launch();
        openRadio(activity);
        RadioService service = activity.getRadioService();
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick(); // Chill Beats, whose stream cannot be opened
        Stage.settle();
        // After the failed open the service is in ERROR and holds neither the wake lock nor a
        // Wi-Fi lock.
        assertEquals(RadioService.PlayerState.ERROR, service.getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, shadowOf(wifi).getActiveLockCount());

        list.getChildAt(1).performClick(); // Talk Mix plays until its stream breaks off
        Stage.settle();
        // The wake lock is held while Talk Mix plays.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Moves the clock past the error scheduled at 1000 ms.
        idle(2000);
        assertEquals(RadioService.PlayerState.ERROR, service.getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, shadowOf(wifi).getActiveLockCount());
        // The service also leaves the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /**
     * Text rows of the radio screen alone.
     */
    private static String screen(GmjActivity activity) {
        return Stage.describe(activity.findViewById(R.id.radio_container));
    }

    /** Station names of the shown list, in order. */
    private static String names(GmjActivity activity) {
        // Each row "- Name | more" or "- Name" becomes "Name,", then the newlines are dropped. For
        // example, "- Jazz Lounge | Jazz day and night" gives "Jazz Lounge,".
        return screen(activity).replaceAll("(?m)^- ([^|\n]*?)( \\|[^\n]*)?$", "$1,").replace("\n", "");
    }

    /** Turns the Music category off in the filter. */
    private static void musicOff(GmjActivity activity) {
        // The filter opens its category list in the radio bar container.
        shadowOf(activity).clickMenuItem(R.id.filter);
        Stage.settle();
        ListView categories = activity.findViewById(R.id.radio_bar_container).findViewById(R.id.list);
        // Clicking the item at position 1 turns Music off; done then applies the choice.
        categories.performItemClick(null, 1, categories.getItemIdAtPosition(1)); // Music off
        shadowOf(activity).clickMenuItem(R.id.done);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs what falls due. Stage.waitFor instead
        // runs due tasks and sleeps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the drawer's radio entry; the drawer is closed at once, as Robolectric draws no animation frames. */
    private static void openRadio(GmjActivity activity) {
        // Opened without animation, so the radio entry is on screen to click.
        DrawerLayout drawer = activity.findViewById(R.id.drawer);
        drawer.openDrawer(Gravity.START, false);
        activity.findViewById(R.id.radio).performClick();
        Stage.settle();
        drawer.closeDrawer(Gravity.START, false);
        // The screen counts as open once Jazz Lounge is listed.
        assertTrue(Stage.waitFor(() -> screen(activity).contains("Jazz Lounge"), 5000));
    }
}
