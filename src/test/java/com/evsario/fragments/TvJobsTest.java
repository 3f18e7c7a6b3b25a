/*
 * Runs the online TV screen as a user would and reads it back as text rows. Channels and streams
 * are written into the app's tables through their model adapters. The activity is then launched
 * against the server rule and the screen opened from the drawer. Each step (search, history
 * ordering, expanding a channel, starring, playing a stream, switching the layout) is checked by
 * polling the list until it reads exactly as expected. Playing a stream is followed into the video
 * player built from the intent the screen started.
 */
package com.evsario.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.gmj.Stage;
import com.evsario.gmj.VideoPlayerActivity;
import com.evsario.tv.data.Channel;
import com.evsario.tv.data.Stream;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {

    /**
     * Started before and stopped after each test; Stage points the JVM's HTTP proxy at it, so the
     * requests the app makes while launching reach it.
     */
    @Rule
    public final TestRule server = Stage.server();

    /** Stores rows in the tv tables as the app's own model adapters load them from a cursor. */
    private static void store(Class<? extends BaseModel> table, String[] columns, Object[]... rows) {
        // Column names must be the table's own column names, as loadFromCursor looks the values up
        // in the cursor; a null in a row, such as Harbour TV's timestamp, is stored as null.
        MatrixCursor matrix = new MatrixCursor(columns);
        for (Object[] row : rows) matrix.addRow(row);
        try (FlowCursor cursor = new FlowCursor(matrix)) {
            while (cursor.moveToNext()) {
                // A new model per row, so no field set for one row is left over into the next.
                BaseModel model = (BaseModel) FlowManager.getModelAdapter(table).newInstance();
                FlowManager.getModelAdapter(table).loadFromCursor(cursor, model);
                model.save();
            }
        }
    }

    /**
     * Polls for up to 3 seconds, since the list fills only after background work comes back to the
     * main looper. The match is exact, so row order and every row count, and on timeout the
     * caller's assert message carries the screen dump.
     */
    private static boolean shows(View screen, String rows) {
        return Stage.waitFor(() -> Stage.describe(screen.findViewById(R.id.recycler_view)).equals(rows), 3000);
    }

    @Test
    public void tvScreenListsSearchesFiltersTogglesAFavouriteAndPlaysAStream() throws Exception {
        // Dark Channel is starred and has the newest timestamp but no stream, and none of the
        // expected lists below show it; Harbour TV's null timestamp keeps it out of the history
        // ordering.
        store(Channel.class, new String[] {"channelId", "name", "description", "favorite", "timestamp"},
                new Object[] {1, "Harbour TV", "city news", 0, null},
                new Object[] {2, "Alpine One", "mountain sports", 1, 1000L},
                new Object[] {3, "Coast Music", "songs", 0, 2000L},
                new Object[] {4, "Dark Channel", "no streams", 1, 3000L});
        store(Stream.class, new String[] {"name", "address", "channelId"},
                new Object[] {"HD", "http://tv.example/harbour-hd", 1},
                new Object[] {"SD", "http://tv.example/harbour-sd", 1},
                new Object[] {"", "http://tv.example/alpine", 2},
                new Object[] {"", "http://tv.example/coast", 3});
        GmjActivity activity = Stage.launch();
        Stage.openFromDrawer(activity, R.id.tv);
        View screen = activity.findViewById(R.id.container);
        // Rows run by name, A to Z, whatever the channel ids.
        String all = "- Alpine One | mountain sports\n- Coast Music | songs\n- Harbour TV | city news\n";
        assertTrue(Stage.describe(screen), shows(screen, all));

        EditText search = screen.findViewById(R.id.search_view);
        // This matches on the description: "mount" is in "mountain sports" but in no channel name.
        search.setText("mount");
        assertTrue(Stage.describe(screen), shows(screen, "- Alpine One | mountain sports\n"));
        search.setText("");
        assertTrue(shows(screen, all));
        // The history item toggles. When it is on, rows are ordered newest timestamp first (Coast
        // 2000 before Alpine 1000) and Harbour TV is left out; the second click restores the full
        // list.
        shadowOf(activity).clickMenuItem(R.id.history);
        assertTrue(Stage.describe(screen), shows(screen, "- Coast Music | songs\n- Alpine One | mountain sports\n"));
        shadowOf(activity).clickMenuItem(R.id.history);
        assertTrue(shows(screen, all));

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Child 2 is Harbour TV; a click expands it in place to list its stream names, HD and SD.
        list.getChildAt(2).performClick();
        String harbour = "- Harbour TV | city news | HD | SD\n";
        assertTrue(shows(screen, "- Alpine One | mountain sports\n- Coast Music | songs\n" + harbour));
        list.getChildAt(2).findViewById(R.id.action_favorite).performClick();
        // The starred filter keeps Alpine One, starred in the stored data, and Harbour TV, just
        // starred and still expanded.
        shadowOf(activity).clickMenuItem(R.id.starred);
        assertTrue(Stage.describe(screen), shows(screen, "- Alpine One | mountain sports\n" + harbour));

        // In the starred list child 1 is Harbour TV, and button2 is its second stream, SD, as the
        // checked address shows.
        list.getChildAt(1).findViewById(R.id.button2).performClick();
        // Robolectric records the started activity without running it, so the player is built from
        // this intent below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://tv.example/harbour-sd", started.getDataString());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        // The VideoView is taken as the first child of the content view's first child, so a change
        // in the player's layout breaks this line.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("Harbour TV " + ShadowVideoView.START + " http://tv.example/harbour-sd",
                player.getTitle() + " " + shadow.getCurrentVideoState() + " " + shadow.getVideoURIString());

        // Unstarring while the starred filter is on drops Harbour TV from the list straight away.
        list.getChildAt(1).findViewById(R.id.action_favorite).performClick();
        assertTrue(Stage.describe(screen), shows(screen, "- Alpine One | mountain sports\n"));

        shadowOf(activity).clickMenuItem(R.id.starred);
        // The starred filter is turned off first; view then switches to compact rows that show
        // names only.
        shadowOf(activity).clickMenuItem(R.id.view);
        assertTrue(Stage.describe(screen), shows(screen, "- Alpine One\n- Coast Music\n- Harbour TV\n"));
        ((RecyclerView) screen.findViewById(R.id.recycler_view)).getChildAt(1).performClick(); // Coast Music shows its stream
        // Coast Music keeps its expanded PLAY row in the history ordering, and Harbour TV is still
        // absent even though its SD stream was started above.
        shadowOf(activity).clickMenuItem(R.id.history);
        assertTrue(Stage.describe(screen), shows(screen, "- Coast Music | PLAY\n- Alpine One\n"));
    }
}
