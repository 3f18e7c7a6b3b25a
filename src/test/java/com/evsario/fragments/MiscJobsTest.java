/*
 * Drives the running app through its dictionary, poll, settings and about screens and checks what
 * each one shows. The rule from Stage.server() wraps every test, and Stage.launch() starts a fresh
 * GmjActivity before each test. The helpers render the container view as text with Stage.describe,
 * so the assertions compare whole screens. Stage.settle runs pending work before a check, and
 * Stage.waitFor polls up to a timeout for content that appears later.
 */
package com.evsario.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.gmj.Stage;
import com.evsario.utils.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dictionary, polls, settings, about and message, through the running app. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    @Rule
    public final TestRule server = Stage.server();

    private GmjActivity activity;

    @Before
    public void start() throws Exception {
        activity = Stage.launch();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private String screen() {
        // Only the container is described, so the toolbar title is checked separately through
        // title().
        return Stage.describe(activity.findViewById(R.id.container));
    }

    private void frames() {
        Stage.frames(activity);
        Stage.settle();
    }

    private void openSettings() {
        Stage.openFromDrawer(activity, R.id.settings);
        Stage.settle();
    }

    private void search(EditText word, String text) {
        word.setText(text);
        // Sends the search action the way the keyboard would, then settles so the hit list is
        // built before any assertion.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Stage.settle();
    }

    @Test
    public void dictionaryLooksUpWordsAndAFlingChangesTheDictionary() {
        activity.findViewById(R.id.dash_translate_title).performClick();
        Stage.settle();
        assertEquals("English-German", title());
        EditText word = activity.findViewById(R.id.search_text);
        search(word, "hou");
        // The typed word comes first, then one line per hit in the form "- entry | translation".
        assertEquals("hou\n- house | das Haus\n- household | der Haushalt\n", screen());

        ListView list = activity.findViewById(R.id.container).findViewById(R.id.list);
        long t = SystemClock.uptimeMillis();
        // A right-to-left drag of 400 px in 40 ms, from x=600 to x=200, is taken as a fling and
        // switches to the reverse dictionary.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 310, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 320, 0));
        Stage.settle();
        assertEquals("German-English", title());
        // After the switch, the screen is empty until a word is searched again.
        assertEquals("", screen());
        search(word, "Ha");
        assertEquals("Ha\n- Haus | house\n- Hafen | harbour\n", screen());

        search(word, "");
        // An empty search shows a toast and keeps the previous hits, now without the word line.
        assertEquals("Enter a word", ShadowToast.getTextOfLatestToast());
        assertEquals("- Haus | house\n- Hafen | harbour\n", screen());
    }

    @Test
    public void pollSendsAnAnswerAndShowsResultsAndPagesChangePolls() {
        activity.findViewById(R.id.dash_votes_title).performClick();
        // The poll arrives after a wait, so the test polls for up to 5000 ms for its first lines.
        assertTrue(Stage.waitFor(() -> screen().startsWith(
                "What will you do this weekend?\n- Go outside\n- Stay at home\n- Work\n"), 5000));
        assertEquals("Weekend", title());

        ListView list = activity.findViewById(R.id.container).findViewById(R.id.list);
        // Position 1 is "Stay at home", as the results show: 1 vote out of 1 gives 100%.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(Stage.waitFor(() -> screen().startsWith("What will you do this weekend?\n"
                + "- Go outside | 0.0%\n- Stay at home | 100.0%\n- Work | 0.0%\n- Total votes: 1\n"), 5000));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        Stage.settle();
        // Paging to the next poll changes the title to that poll's name.
        assertEquals("Transport", title());
        assertTrue(screen(), screen().endsWith("How do you get to work?\n- By bus\n- By car\n- By bike\n- On foot\n"));
    }

    @Test
    public void settingsStoreEachChoiceAndTheSchemeRepaintsTheOpenScreens() {
        openSettings();
        assertEquals("Settings", title());
        // Each of the three checkboxes flips its setting: afterwards autoload is on, and pictures
        // and the last-state option are off.
        activity.findViewById(R.id.autoload_check).performClick();
        activity.findViewById(R.id.loadpics_check).performClick();
        activity.findViewById(R.id.save_last_state_check).performClick();
        ((SeekBar) activity.findViewById(R.id.font_size_seek_bar)).setProgress(4);
        // Clicking the indicator moves the colour scheme on to Night, which is stored as 1.
        activity.findViewById(R.id.color_scheme_indicator).performClick();
        Stage.settle();

        assertEquals("Load more automatically\nOn\nLoad pictures\nOff\nFont size\nVery large\nColour scheme\nNight\n"
                + "Open the last screen at start\nOff\nAbout the app\n", screen());
        // The font size is stored as the seek bar position, 4, and shown as "Very large".
        assertEquals("true false false 4 1", AppPrefs.isAutoLoad() + " " + AppPrefs.isLoadImages() + " "
                + AppPrefs.isSaveLastState() + " " + AppPrefs.getFontSize() + " " + AppPrefs.getColorScheme());
        // The scheme applies at once: the window and the open list take the dark colours without a
        // restart.
        assertEquals(activity.getColor(R.color.dark_bg), ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(activity.getColor(R.color.dark), ((ColorDrawable) activity.findViewById(R.id.list).getBackground()).getColor());

        activity.onBackPressed();
        Stage.settle();
        // The screen behind settings shows the dark header as well, so screens that were already
        // open are repainted too.
        assertEquals(activity.getColor(R.color.dark_dark_gray), ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());
        // The feed's first title, 18sp in its layout, is two steps larger at the largest font size.
        RecyclerView feed = activity.findViewById(R.id.recycler);
        assertTrue(Stage.waitFor(() -> feed.getChildCount() > 0, 5000));
        // The expected size is 20sp converted to pixels with scaledDensity, so each step adds 1sp
        // to the 18sp title.
        assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) feed.getChildAt(0).findViewById(R.id.title)).getTextSize(), 0.01f);
    }

    @Test
    public void aboutShowsItsTextSendsAMessageAndShares() {
        openSettings();
        activity.findViewById(R.id.about_app_label).performClick();
        Stage.settle();
        assertEquals("About the app", title());
        assertTrue(screen(), screen().startsWith("Stand-in portal for local runs. News, photos, polls, dictionaries"));

        activity.findViewById(R.id.terms_of_use).performClick();
        // The terms link starts an activity whose data is the URL string from resources.
        assertEquals(activity.getString(R.string.terms_of_use_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("  ");
        // A message of blanks only is refused with a toast, so blank input counts as empty.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter your message", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Hello from the test");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending takes a moment, so the test waits for the confirmation toast.
        assertTrue(Stage.waitFor(() -> "Message sent".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "mail.example";
        sharer.activityInfo.name = "mail.example.Send";
        // A share target is registered so the share intent resolves. The started activity wraps
        // that intent under EXTRA_INTENT, which is read back below.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app's share string from resources.
        assertEquals(activity.getString(R.string.share_app_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
