/*
 * Robolectric tests that drive the app's main activity the way a user would and then check what
 * the screen, the toolbar title, the top fragment, started intents, toasts and stored models show.
 * The actions are launches through Stage, MENU and back keys, drawer child clicks, toolbar menu
 * actions, pulls on refresh layouts and search submissions. The shadow below gives SearchManager
 * the searchable info from the activity's meta-data, so a SearchView submission produces a search
 * intent. Before each test the app's static cache is cleared and a handler is attached to OkHttp's
 * logger, so GET requests can be counted by a part of their URL. offline() takes the connection
 * away, and it returns the old network info so a test can give it back.
 */
package com.evsario.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evsario.cache.DataCache;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.Stage;
import com.evsario.model2.Channel;
import com.evsario.model2.NewsItem;
import com.evsario.radio.RadioService;
import com.evsario.utils.AppPrefs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Start, drawer, home feed, channel pages, cards, search and favourites, each as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NewsJobsTest.SearchService.class)
public class NewsJobsTest {

    /** Plays the system's search service, which Robolectric leaves out: the searchable info in the activity's meta-data. */
    @Implements(SearchManager.class)
    public static class SearchService {
        /**
         * Finds the searchable XML named in the activity's meta-data, moves the parser onto its
         * root element and builds SearchableInfo from that element's attributes.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // GET_META_DATA is needed or metaData is left unfilled; the manifest gives the
            // searchable XML as a resource id under this key.
            int xml = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable");
            XmlResourceParser parser = app.getResources().getXml(xml);
            // Xml.asAttributeSet reads the attributes of the parser's current tag, so the parser
            // must first stand on the root start tag.
            while (parser.next() != XmlPullParser.START_TAG) { }
            // SearchableInfo's constructor is not public, so it is reached by reflection with the
            // context, the attribute set and the component, in that order.
            return ReflectionHelpers.callConstructor(SearchableInfo.class, ClassParameter.from(Context.class, app),
                    ClassParameter.from(AttributeSet.class, Xml.asAttributeSet(parser)), ClassParameter.from(ComponentName.class, name));
        }
    }

    /** Kept, so that the handler set on it holds: OkHttp's request log. */
    private static final Logger okhttpLog = Logger.getLogger("okhttp3.OkHttpClient");

    @Rule
    public final TestRule server = Stage.server();

    /** The GET requests the app sent, as its OkHttp log tells them. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * publish may run on whichever thread makes the OkHttp call, while count() streams the list on
     * the test thread; the copy-on-write list lets both proceed without locking.
     */
    private final Handler requestLog = new Handler() {
        @Override public void publish(LogRecord record) {
            // Only request lines for GET are kept; response lines, headers and other methods fall
            // through.
            if (record.getMessage().startsWith("--> GET ")) requests.add(record.getMessage());
        }
        // Nothing is buffered, so flush and close have nothing to do.
        @Override public void flush() { }
        @Override public void close() { }
    };

    @Before
    public void setUp() throws Exception {
        DataCache.clear(); // a new process: earlier tests in this JVM leave the app's static cache behind
        // The logger is static and outlives the test instance, so the handler is added here and
        // removed in tearDown; otherwise handlers from earlier tests would pile up on it.
        okhttpLog.addHandler(requestLog);
    }

    @After
    public void tearDown() {
        okhttpLog.removeHandler(requestLog);
    }

    @Test
    public void startRestoresTheLastChannelAndStartsOfflineFromStoredData() throws Exception {
        // The stored channel id is read at launch, so the first activity opens on that channel
        // instead of the default.
        AppPrefs.saveLastChannel(102);
        GmjActivity first = Stage.launch();
        assertEquals("Economy", title(first));
        shows(first, "- Market closes higher");
        // Pause, stop and destroy, in the order Android uses, end the first activity before the
        // second launch, so whatever it saves on the way out is stored.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(first);
        system.callActivityOnStop(first);
        system.callActivityOnDestroy(first);

        // The second start has no network, so the drawer and the shown item can only come from
        // what the first run stored.
        offline();
        GmjActivity a = Stage.launch();
        // The pattern wants a News group with three indented children, each one of World, Economy
        // or Science, then a Photo group with two children of any name; on failure the message is
        // the actual drawer text.
        assertTrue(drawer(a), drawer(a).matches("News\n(  - (World|Economy|Science)\n){3}Photo\n(  - .*\n){2}"));
        assertEquals("Economy", title(a));
        shows(a, "- Interview: the finance minister");
    }

    @Test
    public void drawerOpensChannelsAndEntriesAndAnswersMenuAndBack() throws Exception {
        GmjActivity a = Stage.launch();
        DrawerLayout drawer = a.findViewById(R.id.drawer);
        // MENU toggles the drawer: the first press opens it and the second closes it;
        // isDrawerVisible is false only once the drawer is fully closed, not part way through
        // sliding.
        Stage.key(a, KeyEvent.KEYCODE_MENU);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Stage.key(a, KeyEvent.KEYCODE_MENU);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        // Opened once more, this time to check that back closes the drawer before it pops
        // anything; frames lets the close run to its end.
        Stage.key(a, KeyEvent.KEYCODE_MENU);
        a.onBackPressed();
        Stage.frames(a);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // Picking a child switches the channel and closes the drawer in the same step.
        child(a, 0, 2);
        assertEquals("Science", title(a));
        assertFalse(drawer.isDrawerVisible(Gravity.START));
        child(a, 0, 0);
        assertEquals("World", title(a));
        assertTrue(top(a) instanceof ChannelPagerFragment);
        // Each drawer entry puts its own fragment on top of the container, and each one goes on
        // the back stack, as the pops below show.
        Stage.openFromDrawer(a, R.id.favorites);
        assertTrue(top(a) instanceof FavoritesFragment);
        Stage.openFromDrawer(a, R.id.settings);
        assertTrue(top(a) instanceof SettingsFragment);
        Stage.openFromDrawer(a, R.id.radio);
        assertTrue(top(a) instanceof RadioFragment);
        Stage.openFromDrawer(a, R.id.home);
        assertTrue(top(a) instanceof HomeFragment);
        // A receiving activity must be registered, or the share entry's chooser would have no
        // target; the chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        sharing();
        Stage.openFromDrawer(a, R.id.share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Back pops in reverse order of opening: from Home to Radio, four more pops end on the
        // first Home, and one more finishes the activity.
        back(a);
        assertTrue(top(a) instanceof RadioFragment);
        for (int i = 0; i < 4; i++) back(a);
        assertTrue(top(a) instanceof HomeFragment);
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeFeedShowsLatestNewsShortcutsRefreshesAndOpensCards() throws Exception {
        GmjActivity a = Stage.launch();
        // Home lists the shortcut titles first and then the newest news item.
        assertTrue(screen(a).startsWith("World\nPhoto of the day\nPolls\nRadio\nHoroscope\nDictionary\n- Harbour bridge reopens after repairs"));

        // Each shortcut click replaces the fragment, and back restores Home so the next shortcut's
        // view exists again.
        a.findViewById(R.id.dash_news_title_2).performClick();
        idle();
        assertEquals("Photo of the day", title(a));
        back(a);
        a.findViewById(R.id.dash_scorpio_title).performClick();
        idle();
        assertEquals("Photo of the day", title(a));
        back(a);
        a.findViewById(R.id.dash_votes_title).performClick();
        idle();
        assertTrue(top(a) instanceof PollPagerFragment);
        back(a);
        a.findViewById(R.id.dash_translate_title).performClick();
        idle();
        assertTrue(top(a) instanceof DictionarySearchFragment);
        back(a);
        a.findViewById(R.id.dash_news_title).performClick();
        idle();
        assertEquals("World", title(a));
        back(a);

        // Clearing the log leaves only the refresh and pull requests to be counted: one request
        // containing op=17 after the refresh menu, a second one after the pull.
        requests.clear();
        menu(a, R.id.refresh);
        assertTrue(Stage.waitFor(() -> count("op=17") == 1, 5000));
        pull(a);
        assertTrue(Stage.waitFor(() -> count("op=17") == 2, 5000));

        shows(a, "- Harbour bridge reopens after repairs");
        // The first row opens the card pager, and the toolbar keeps the channel's title.
        list(a).getChildAt(0).performClick();
        shows(a, "Harbour bridge reopens after repairs\n2024-05-22 18:00\nThe old harbour bridge");
        assertTrue(top(a) instanceof NewsCardsPagerFragment);
        assertEquals("World", title(a));
    }

    @Test
    public void channelPagesListGridNextPageStreamsAndFavourites() throws Exception {
        GmjActivity a = Stage.launch();
        child(a, 0, 0);
        // A channel page starts with its stream row, which lists the station's bitrates, and then
        // its news rows.
        shows(a, "- City News Radio | News from the World channel every hour | 32 kbps | 64 kbps | 128 kbps\n- Harbour bridge");
        RecyclerView list = list(a);
        assertEquals(21, list.getAdapter().getItemCount());
        // A bottom pull loads the next page, so the adapter grows from 21 to 23 items, as the
        // assertions require.
        pull(a);
        assertTrue(Stage.waitFor(() -> list.getAdapter().getItemCount() == 23, 5000));
        // Scrolling to the last position lays out the rows added by the pull, so the screen
        // description can include them.
        list.scrollToPosition(22);
        shows(a, "- Parliament debates new housing law | 2024-05-15 18:05\n- Spring fair opens in the park | 2024-05-15 09:30");

        // The stream row must be on screen again before its bitrate text can be clicked.
        list.scrollToPosition(0);
        idle();
        // The second bitrate listed is clicked, and STREAM comes back as 1, which matches counting
        // the listed streams from zero.
        click(a, "64 kbps");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioService.class.getName(), play.getComponent().getClassName());
        assertEquals(11, play.getIntExtra("STATION", 0));
        assertEquals(1, play.getIntExtra("STREAM", 0));

        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the pager's page change reach the toolbar title.
        idle();
        assertEquals("Economy", title(a));
        // The favourite state is checked on the stored Channel model, not only on the menu, for
        // both adding and removing.
        menu(a, R.id.add_to_favorites);
        assertEquals("Channel added to favourites", ShadowToast.getTextOfLatestToast());
        assertTrue(Channel.findChannel(102).isInFavorites());
        menu(a, R.id.remove_from_favorites);
        assertFalse(Channel.findChannel(102).isInFavorites());

        // The first child of the second group is a photo grid; its four cells appear only after
        // background loading, hence the wait.
        child(a, 1, 0);
        assertEquals("Photo of the day", title(a));
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        assertTrue(Stage.waitFor(() -> grid.getChildCount() == 4, 5000));
        grid.getChildAt(0).performClick();
        shows(a, "Sunrise over the harbour");
        assertTrue(top(a) instanceof NewsCardsPagerFragment);
    }

    @Test
    public void startOnAStoredChannelWhoseSectionThePortalNoLongerListsShowsItsTitle() throws Exception {
        // stored on an earlier run, in a section (9) that the portal has since dropped
        new Channel(record(301, (byte) 0, "Sport", 0), 9).save();
        // The channel is stored with a section id that the portal's list lacks, yet the start
        // still finds it and shows its stored title.
        AppPrefs.saveLastChannel(301);
        GmjActivity a = Stage.launch();
        assertEquals("Sport", title(a));
    }

    @Test
    public void withAutoLoadOnAChannelWithNothingStoredShowsItsFirstPage() throws Exception {
        GmjActivity a = Stage.launch();
        Stage.openFromDrawer(a, R.id.settings);
        // Turning on auto-load in settings makes a channel with nothing stored fetch its first
        // page without a pull.
        a.findViewById(R.id.autoload_check).performClick();
        child(a, 0, 1);
        shows(a, "- Market closes higher");
    }

    @Test
    public void cardsShowTextAndImagesLoadMoreOpenAttachmentsCopyAndShare() throws Exception {
        GmjActivity a = Stage.launch();
        child(a, 0, 1);
        shows(a, "- Interview: the finance minister");
        click(a, "Interview: the finance minister");
        shows(a, "Interview: the finance minister\n2024-05-21 12:30\nListen to the full interview");
        // The attachment link starts RadioService with the media's name and a URL that points at
        // OAtt.ashx.
        click(a, "Open the attachment");
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RadioService.class.getName(), play.getComponent().getClassName());
        assertEquals("interview.wav", play.getStringExtra("MEDIA"));
        assertTrue(play.getStringExtra("MEDIA_URL").contains("OAtt.ashx"));

        sharing();
        // A long click on the card's body copies that text as the clipboard's first item.
        visible(a, "Listen to the full interview with the minister about the budget.").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Listen to the full interview with the minister about the budget.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The share action sends the card's title as EXTRA_SUBJECT.
        menu(a, R.id.share);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Interview: the finance minister", share.getStringExtra(Intent.EXTRA_SUBJECT));

        child(a, 0, 0);
        shows(a, "- Harbour bridge reopens after repairs");
        click(a, "Harbour bridge reopens after repairs");
        idle();
        Stage.openFromDrawer(a, R.id.settings); // away and back: the card's view is made anew
        back(a);
        ViewPager cards = a.findViewById(R.id.pager);
        // The tap opens the image only after it has been written to the app's cache directory, so
        // the test waits for a started activity and then checks that the file is not empty.
        tap(a.findViewById(R.id.image));
        assertTrue(Stage.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the image through the URI it
        // is given.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(GmjApplication.getAppCacheDir(), "bridge.png").length() > 0);

        // The pager jumps to card 19 without animation; a left swipe from there asks for more
        // cards, so the count grows to 22 and card 21 becomes the newest one loaded.
        cards.setCurrentItem(19, false);
        idle();
        swipeLeft(cards);
        assertTrue(Stage.waitFor(() -> cards.getAdapter().getCount() == 22, 5000));
        cards.setCurrentItem(21, false);
        shows(a, "Spring fair opens in the park");
    }

    @Test
    public void photoCardsOfStoredItemsThatThePortalNoLongerServesEndTheirDownloadsWithAMessage() throws Exception {
        // The first photo's extension has no known type and an empty MIME type; the second is an
        // ordinary PNG.
        stored(2998, "Old harbour map", "map.qqq", ""); // an extension with no known type
        stored(2999, "Old lighthouse", "lighthouse.png", "image/png");
        GmjActivity a = Stage.launch();
        // The network is taken away before the grid opens, so the grid is filled from storage; it
        // is given back before the click, so the downloads reach the portal and fail there.
        NetworkInfo network = offline();
        child(a, 1, 0);
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        assertTrue(Stage.waitFor(() -> grid.getChildCount() == 2, 5000));
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
        // The toast count is taken before the click, so only the toasts the click causes are
        // counted.
        int toasts = ShadowToast.shownToastCount();
        grid.getChildAt(0).performClick();
        // the shown card's dialog and its neighbour's activity indicator both close, each with a message
        assertTrue(Stage.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2, 5000));
        assertEquals("Could not connect to the server", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isProgressVisible());
    }

    @Test
    public void searchAllChannelsOrOneWithPagingStoredResultsOfflineAndCards() throws Exception {
        GmjActivity a = Stage.launch();
        // A search from Home covers all channels, and each result row shows the title, the channel
        // and the date.
        search(a, "harbour");
        shows(a, "- Harbour bridge reopens after repairs | World | 2024-05-22 18:00\n- Sunrise over the harbour | Photo of the day | 2024-05-22 07:00\n");
        // The second result opens a photo card; two backs then close the card and the results.
        list(a).getChildAt(1).performClick();
        shows(a, "Sunrise over the harbour\n2024-05-22 07:00\nPhoto: the harbour at dawn.");
        back(a);
        back(a);

        // A common word fills the first page with 20 results; a bottom pull adds the next page,
        // giving 28.
        search(a, "the");
        RecyclerView results = list(a);
        assertTrue(Stage.waitFor(() -> results.getAdapter().getItemCount() == 20, 5000));
        pull(a);
        assertTrue(Stage.waitFor(() -> results.getAdapter().getItemCount() == 28, 5000));

        // A search made while a channel is open returns only that channel's item, and its row
        // opens the matching card.
        child(a, 0, 0);
        search(a, "rain");
        shows(a, "- Heavy rain expected in the north | World | 2024-05-22 11:10\n");
        list(a).getChildAt(0).performClick();
        shows(a, "Heavy rain expected in the north\n");

        // Offline, searches answer from stored items: from within a channel the result is that
        // channel's item, and from Home the stored Science item is found, as the expected rows
        // show.
        offline();
        child(a, 0, 0);
        search(a, "weekend");
        assertEquals("- Heavy rain expected in the north | World | 2024-05-22 11:10\n", screen(a));
        Stage.openFromDrawer(a, R.id.home);
        search(a, "roof");
        assertEquals("- Students build a weather station | Science | 2024-05-19 14:00\n", screen(a));
    }

    @Test
    public void favouritesListOpenAndRemoveInEditMode() throws Exception {
        GmjActivity a = Stage.launch();
        child(a, 0, 0);
        menu(a, R.id.add_to_favorites);
        child(a, 0, 2);
        menu(a, R.id.add_to_favorites);
        Stage.openFromDrawer(a, R.id.favorites);
        // Favourites are listed in the order they were added.
        assertEquals("- World\n- Science\n", screen(a));

        ListView favourites = top(a).getView().findViewById(R.id.list);
        // Clicking the second row opens that channel's page, with its title in the toolbar.
        favourites.performItemClick(favourites.getChildAt(1), 1, 1);
        shows(a, "- Telescope finds a new comet");
        assertEquals("Science", title(a));
        back(a);

        // In edit mode a click marks the row's name as selected instead of opening it, and discard
        // removes the selected channels from favourites and from the stored models.
        menu(a, R.id.edit);
        ListView edited = top(a).getView().findViewById(R.id.list);
        edited.performItemClick(edited.getChildAt(0), 0, 0);
        Stage.frames(a);
        assertTrue(edited.getChildAt(0).findViewById(R.id.name).isSelected());
        menu(a, R.id.discard);
        assertEquals("- Science\n", screen(a));
        assertFalse(Channel.findChannel(101).isInFavorites());
    }

    // ---- how a user reaches things

    private static void idle() {
        // Runs the main looper's tasks that are due, so work that clicks and transactions post
        // finishes before an assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text, as the app's background work comes back. */
    private static void shows(GmjActivity a, String text) {
        // The current screen text is the failure message, so a timeout shows what was actually
        // displayed.
        assertTrue(screen(a), Stage.waitFor(() -> screen(a).contains(text), 5000));
    }

    private static String screen(GmjActivity a) {
        // The screen is the text description of everything under the fragment container.
        return Stage.describe(a.findViewById(R.id.container));
    }

    private static String title(GmjActivity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String drawer(GmjActivity a) {
        return Stage.describeGroups((ExpandableListView) a.findViewById(R.id.list));
    }

    private static Fragment top(GmjActivity a) {
        // The top fragment is whichever fragment the manager currently holds in the container.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The first shown RecyclerView in the top fragment's view; it is null if none is shown.
     */
    private static RecyclerView list(GmjActivity a) {
        return find(top(a).getView(), RecyclerView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, a parent before its children; isShown is false when the view or any of its
        // ancestors is hidden or detached, so hidden copies are skipped; null if nothing matches.
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown view whose text is the given one. */
    private static View visible(GmjActivity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText gathers text views whose text contains the query, ignoring case; the
        // first shown match is returned.
        a.findViewById(R.id.container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) if (view.isShown()) return view;
        throw new AssertionError("not shown: " + text + "\n" + screen(a));
    }

    /** Clicks the shown text, or the list row that holds it (without running what the click posts). */
    private static void click(GmjActivity a, String text) {
        View view = visible(a, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    private static void back(GmjActivity a) {
        // Idling after back lets the popped fragment transaction finish before the caller inspects
        // the top fragment.
        a.onBackPressed();
        idle();
    }

    /** Opens the drawer with MENU and clicks a channel in it. */
    private static void child(GmjActivity a, int group, int child) {
        // MENU opens the drawer; the group is expanded so its child has a flat position, and the
        // row view is built by the adapter instead of being looked up on screen.
        Stage.key(a, KeyEvent.KEYCODE_MENU);
        ExpandableListView list = a.findViewById(R.id.list);
        list.expandGroup(group);
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        // frames lets the drawer finish closing after the click.
        Stage.frames(a);
    }

    private static void menu(GmjActivity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Menu actions may post fragment changes, so the looper is idled before returning.
        idle();
    }

    /** A pull from the bottom of the shown list: its refresh layout's listener fires. */
    private static void pull(GmjActivity a) {
        SwipyRefreshLayout layout = find(top(a).getView(), SwipyRefreshLayout.class);
        // The listener is read from the layout's private mListener field and called with BOTTOM,
        // the same callback a pull from the bottom fires, with no touch events or spinner
        // involved.
        SwipyRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(layout, "mListener");
        listener.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    /** A single tap, confirmed once the double-tap time has passed. */
    private static void tap(View view) {
        // Down and up come 50 ms apart at point (10, 10); advancing the clock by 400 ms passes the
        // 300 ms double-tap timeout, so a gesture detector confirms a single tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void swipeLeft(View view) {
        // The finger goes down at x 250 and moves left in 20 px steps; each move's time is now +
        // 250 - x, so x 230 comes at 20 ms and x 50 at 200 ms, then up at 250 ms, making 200 px
        // leftward meant to move the pager forward.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int x = 230; x >= 50; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 250 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /** Types a query into the toolbar's SearchView and submits it; the system hands the search intent to the single-top activity. */
    private static void search(GmjActivity a, String text) {
        // The search field is the action view of the toolbar's search menu item.
        SearchView view = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Submitting makes the SearchView start a search intent; Robolectric records the start
        // instead of delivering it, so the intent is taken and handed to the same activity through
        // onNewIntent.
        view.setQuery(text, true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, intent);
        idle();
    }

    /** An app on the device that takes shared texts and opened files. */
    private static void sharing() throws Exception {
        // The component exists only for resolution: its filter takes SEND and VIEW in the default
        // category for any MIME type, so both the share chooser and the image view intent find a
        // target.
        ComponentName app = new ComponentName("mail.example", "mail.example.Open");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addAction(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Takes the network away; returns it, to be given back. */
    private static NetworkInfo offline() {
        // Setting the active network info to null makes the app see no connection; the old info is
        // returned so the caller can restore it.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        return network;
    }

    /** A portal record as the app reads it. */
    private static DataInputStream record(Object... fields) throws IOException {
        // Stage.bytes packs the fields into one byte array, and the model constructors read it
        // through a DataInputStream in the same field order.
        return new DataInputStream(new ByteArrayInputStream(Stage.bytes(fields)));
    }

    /** A photo of the day that an earlier run stored and the portal has since dropped. */
    private static void stored(long id, String title, String attachName, String attachType) throws IOException {
        // no ad: id, text, name, type, size; then the comment count
        new NewsItem(record(id, attachName, attachType, 10, title, title + ".", "2024-05-23 10:00", 0, "", "", "", 0L), 201).save();
    }

    /**
     * Counts the logged GET lines whose text contains the given part; it is polled from waitFor
     * while the handler may still be appending.
     */
    private long count(String part) {
        return requests.stream().filter(r -> r.contains(part)).count();
    }
}
