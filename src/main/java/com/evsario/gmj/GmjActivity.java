/*
 * Main screen of the app: a navigation drawer around one fragment container, with a toolbar that
 * holds a custom title and a loading spinner. onPostCreate starts a sequential load chain: app
 * data, then categories and their channels, then populateNavigation, then dictionaries. Each step
 * reads the server when online and otherwise reads locally stored data. Taps on the drawer's fixed
 * buttons store a pendingAction that runs only after the drawer finishes closing, while taps on
 * list children switch screens at once. Every screen change goes through replaceFragment onto the
 * back stack. The activity binds RadioService from onStart to onStop and sends play requests to it
 * as started-service intents.
 */
package com.evsario.gmj;

import io.reactivex.Observable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evsario.ToastUtil;
import com.evsario.adapter.CategoryAdapter;
import com.evsario.adapter.CompositeExpandableListAdapter;
import com.evsario.cache.DataCache;
import com.evsario.model2.AppAttribute;
import com.evsario.model2.AppData;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.Dictionary;
import com.evsario.model2.UserMessage;
import com.evsario.model2.VoteListItem;
import com.evsario.fragments.AboutFragment;
import com.evsario.fragments.BaseFragment;
import com.evsario.fragments.ChannelPagerFragment;
import com.evsario.fragments.DictionarySearchFragment;
import com.evsario.fragments.FavoritesFragment;
import com.evsario.fragments.HomeFragment;
import com.evsario.fragments.NewsCardsPagerFragment;
import com.evsario.fragments.PollPagerFragment;
import com.evsario.fragments.RadioFragment;
import com.evsario.fragments.SearchListFragment;
import com.evsario.fragments.SettingsFragment;
import com.evsario.fragments.TvOnlineFragment;
import com.evsario.radio.RadioService;
import com.evsario.radio.RefreshService;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.db.Stream;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Analytics;
import com.evsario.utils.Connectivity;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.utils.TextStyler;
import com.evsario.view.ProgressDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Acts as the click listener for the six fixed drawer buttons registered in onCreate. Permission
 * results are passed on to AndroidUtils in onRequestPermissionsResult.
 */
public class GmjActivity extends android.support.v7.app.AppCompatActivity
        implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener
{
    private static final String TAG = GmjActivity.class.getSimpleName();

    /**
     * The list's tag holds the group position of the last clicked child, starting at -1.
     * setNavigationSelection casts this tag back to Integer.
     */
    private ExpandableListView navigationList;
    /**
     * Stays null until populateNavigation runs, so every user of it checks for null first. Each
     * pass through populateNavigation replaces it with a new adapter.
     */
    private CompositeExpandableListAdapter navigationAdapter;

    private DrawerLayout drawerLayout;

    private TextView titleView;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private AppBarLayout appBarLayout;

    /**
     * Created on the thread that builds the activity. runPendingAction posts drawer actions
     * through it.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set in onDestroy. populateNavigation checks it before it opens a default screen.
     */
    private boolean destroyed;
    /**
     * Set by onClick and cleared by runPendingAction, so each drawer close runs a chosen action at
     * most once.
     */
    private Runnable pendingAction;

    /**
     * Registered in onResume and unregistered in onPause through LocalBroadcastManager, so it only
     * hears local broadcasts while the activity is resumed.
     */
    private final BroadcastReceiver colorSchemeReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("com.evsario.color.scheme".equals(intent.getAction()))
            {
                applyColorScheme();
            }
        }
    };

    /**
     * Shown by startLoading and hidden by stopLoading. Both methods share one indicator for every
     * network load.
     */
    private View progressView;
    private ProgressDrawable progressDrawable;

    /**
     * Clears the four fixed buttons, then selects the child with this id inside the group stored
     * in navigationList's tag. The on*ScreenShown callbacks pass -1 here to clear the list
     * selection. Before populateNavigation has run, this returns early and the buttons are not
     * cleared either.
     */
    public void setNavigationSelection(long id)
    {
        if (navigationAdapter == null) return;
        clearNavigationSelection();
        navigationAdapter.selectChild(id, (Integer) navigationList.getTag());
        navigationList.invalidateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the window background already matches the saved day or
        // night scheme on the first frame.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(new TextStyler().getBackgroundColor(AppPrefs.getColorScheme())));

        setContentView(R.layout.dashboard);

        logScreenOpened();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's built-in title is blanked here and the title display is turned off below,
        // so all titles go through titleView via setTitleText.
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The spinner sits inside the toolbar and stays hidden until startLoading.
        progressView = toolbar.findViewById(R.id.progress);
        progressView.setVisibility(View.GONE);

        progressDrawable = new ProgressDrawable(this, progressView);
        progressDrawable.setBackgroundColor(Color.TRANSPARENT);
        progressDrawable.setAlpha(255);
        progressDrawable.setColorSchemeColors(Color.WHITE);
        progressDrawable.setGeometry(24.0D, 24.0D, 8.1D, 2.0D, 0.0f, 0.0f);
        ViewCompat.setBackground(progressView, progressDrawable);

        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Resources are read from FontManager, which must have loaded its fonts before this runs.
        titleView.setTypeface(FontManager.getRobotoMedium());

        // Activity.setTitle(int) resolves the string and calls the setTitle(CharSequence)
        // override, so this ends in setTitleText with no click listener.
        setTitle(R.string.app_name);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // With saving off, the app bar's state is not restored after recreation.
        appBarLayout.setSaveEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        drawerLayout.setScrimColor(AndroidUtils.getColor(R.color.drawer_dim_color));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        final View main = drawerLayout.findViewById(R.id.home);
        final View share = drawerLayout.findViewById(R.id.share);
        final View radio = drawerLayout.findViewById(R.id.radio);
        final View tv = drawerLayout.findViewById(R.id.tv);
        final View settings = drawerLayout.findViewById(R.id.settings);
        final View favorites = drawerLayout.findViewById(R.id.favorites);

        // All six buttons share onClick, which tells them apart by view id.
        main.setOnClickListener(this);
        share.setOnClickListener(this);
        radio.setOnClickListener(this);
        tv.setOnClickListener(this);
        settings.setOnClickListener(this);
        favorites.setOnClickListener(this);

        navigationList = (ExpandableListView) findViewById(R.id.list);
        // -1 means no group has been clicked yet. It stays boxed as an Integer for the cast in
        // setNavigationSelection.
        navigationList.setTag(-1);

        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this,
                drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerClosed(View view)
            {
                GmjActivity.this.supportInvalidateOptionsMenu();
                // Running the stored action only after the close animation ends keeps the fragment
                // swap from competing with the drawer animation. A close by swipe or back key
                // finds pendingAction null and posts nothing.
                runPendingAction();
            }

            @Override
            public void onDrawerOpened(View view)
            {
                // Both drawer callbacks invalidate the options menu so it is rebuilt for the new
                // drawer state.
                GmjActivity.this.supportInvalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(drawerToggle);
        // Children carry their model object in the view tag. The type of that object decides which
        // screen opens, and childPos becomes the page or dictionary index.
        navigationList.setOnChildClickListener(
                (ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) -> {
                Object item = view.getTag();
                // A child with no tag is consumed without changing the selection or closing the
                // drawer.
                if (item == null) return true;
                // The group must be stored before setNavigationSelection runs, because that method
                // reads it from this tag.
                navigationList.setTag(groupPos);
                if (item instanceof Channel)
                {
                    Channel channel = (Channel) item;
                    showChannel(channel);
                    setNavigationSelection(channel.getChannelId());
                }
                else if (item instanceof VoteListItem)
                {
                    VoteListItem vote = (VoteListItem) item;
                    setNavigationSelection(vote.getVoteId());
                    // The child position is passed as the pager's page index. For example, the
                    // third vote in its group opens page 2.
                    showPollPager(childPos);
                    setTitle(vote.getTitle());
                }
                else if (item instanceof Dictionary)
                {
                    Dictionary dictionary = (Dictionary) item;
                    setTitle(dictionary.getName());
                    setNavigationSelection(dictionary.getDictionaryId());
                    showDictionarySearch(childPos);
                }
                // List children switch screens at once and then close the drawer. They do not go
                // through pendingAction the way the fixed buttons do.
                navigationList.invalidateViews();
                closeDrawers();

                return true;
            });

        // If the storage permission is denied, a snackbar offers to request it.
        checkStorageAccess();
    }

    private void logScreenOpened()
    {
        // Sends the screen-tracking call on an IO thread so the main thread never waits on it.
        Observable.fromCallable((Callable<Integer>) () -> {
                Analytics.trackScreen(getClass().getSimpleName());
                return 1;
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorReturn((Throwable throwable) -> 0)
            .subscribe();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Starts a sequential load chain: app data, then categories and their channels, then
        // populateNavigation, then dictionaries. Every failure branch falls back to local data,
        // so the chain always reaches populateNavigation.
        loadAppData();
        // Syncs the hamburger indicator with the drawer state after restoration.
        drawerToggle.syncState();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // bind to Service
        bindRadioService();
    }

    @Override
    protected void onStop()
    {
        // Unbind from the service
        unbindRadioService();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration)
    {
        // Forwarded so the drawer toggle can adjust its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
    }

    /**
     * Opens a default screen only if the container is empty, for example on a first launch but not
     * when the fragment manager has restored a fragment. It then rebuilds the navigation adapter
     * from the cached categories and starts the dictionary load, the last step of the chain.
     */
    private void populateNavigation()
    {
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null && !destroyed)
        {
            showDefaultScreen();
        }

        // The categories are copied before sorting so the cached list keeps its order. The elements
        // must be mutually Comparable, or the sort throws ClassCastException.
        List categories = new ArrayList<>(DataCache.getInstance().getCategories());
        Collections.sort(categories);

        final CategoryAdapter categoryAdapter = new CategoryAdapter(categories);
        navigationAdapter = new CompositeExpandableListAdapter(categoryAdapter);
        navigationList.setAdapter(navigationAdapter);

        loadDictionaries();
    }

    /**
     * Chooses between reopening the last screen and the home screen, depending on the
     * save-last-state preference.
     */
    private void showDefaultScreen()
    {
        if (AppPrefs.isSaveLastState())
        {
            showStartScreen();
        }
        else
        {
            // Home Screen by default
            showHomeFragment();
        }
    }

    /**
     * Stored screen codes map as follows: 2 reopens the last channel, 1 opens radio with start set
     * to true, 3 opens online TV, and any other value opens home.
     */
    private void showStartScreen()
    {
        // Last screen
        final int lastScreen = AppPrefs.getLastScreen();
        if (lastScreen == 2)
        {
            // The lookup can return null, for example when the stored channel is no longer in the
            // data, and then home is shown instead.
            final Channel lastChannel = Channel.findChannel(AppPrefs.getLastChannel());
            if (lastChannel != null)
            {
                showChannel(lastChannel);
            }
            else
            {
                showHomeFragment();
            }
        }
        else if (lastScreen == 1)
        {
            showRadioFragment(true);
        }
        else if (lastScreen == 3)
        {
            showTvOnline();
        }
        else
        {
            // Home Screen by default
            showHomeFragment();
        }
    }

    /**
     * Posting rather than running directly lets the drawer-close callback return before a fragment
     * transaction starts. Clearing the field stops a later close from repeating the action.
     */
    private void runPendingAction()
    {
        postDeferred(pendingAction);
        pendingAction = null;
    }

    /**
     * Does nothing for a null action, which happens when the drawer closes without a prior button
     * tap.
     */
    private void postDeferred(Runnable deferred)
    {
        if (deferred != null)
        {
            mHandler.post(deferred);
        }
    }

    private void showHomeFragment()
    {
        replaceFragment(new HomeFragment(), HomeFragment.TAG);
    }

    /**
     * If a visible channel pager already shows this channel's category, it only moves to the
     * channel's page and keeps the current title. Otherwise it sets the title and replaces the
     * container with a new pager, with ID set to the category id and DATA set to the channel id.
     */
    public void showChannel(Channel channel)
    {
        final Fragment result = getSupportFragmentManager().findFragmentByTag(ChannelPagerFragment.TAG);
        if (result != null && result.isVisible() && result instanceof ChannelPagerFragment)
        {
            final ChannelPagerFragment fragment = (ChannelPagerFragment) result;
            if (fragment.getCategoryId() == channel.getCategoryId())
            {
                final Category category = DataCache.getInstance().getCategory(channel.getCategoryId());
                if (category != null)
                {
                    // indexOf gives -1 when the channel is not in the category's list, and that
                    // value is passed to selectPage as is.
                    fragment.selectPage(category.getItems().indexOf(channel));
                }
                // Returns here even when the category lookup fails, so no new fragment is created
                // for the same category.
                return;
            }
        }
        setTitle(channel.getName());

        final Bundle data = new Bundle();
        data.putLong("ID", channel.getCategoryId());
        data.putLong("DATA", channel.getChannelId());
        final Fragment fragment = new ChannelPagerFragment();
        fragment.setArguments(data);
        replaceFragment(fragment, ChannelPagerFragment.TAG);
    }

    public void showFavorites(final int position)
    {
        // This tag differs from ChannelPagerFragment.TAG, so the favorites pager and the category
        // pager are looked up separately even though they are the same class.
        final String tag = ChannelPagerFragment.class.getName() + "_FAVORITES";
        final Fragment result = getSupportFragmentManager().findFragmentByTag(tag);
        if (result != null && result.isVisible() && result instanceof ChannelPagerFragment)
        {
            ((ChannelPagerFragment) result).selectPage(position);
            return;
        }

        setTitle(R.string.menu_favorites);

        final Bundle data = new Bundle();
        data.putBoolean("FAVORITES", true);
        // DATA_2 is the starting page inside the favorites pager.
        data.putInt("DATA_2", position);
        final Fragment fragment = new ChannelPagerFragment();
        fragment.setArguments(data);
        replaceFragment(fragment, tag);
    }

    /**
     * Reuses a visible poll pager by moving to the page. Otherwise it opens a new one that starts
     * at that page.
     */
    public void showPollPager(int position)
    {
        final Fragment result = getSupportFragmentManager().findFragmentByTag(PollPagerFragment.TAG);
        if (result != null && result.isVisible() && result instanceof PollPagerFragment)
        {
            ((PollPagerFragment) result).setCurrentPage(position);
        }
        else
        {
            final Bundle data = new Bundle();
            data.putInt("DATA", position);
            final Fragment fragment = new PollPagerFragment();
            fragment.setArguments(data);
            replaceFragment(fragment, PollPagerFragment.TAG);
        }
    }

    /**
     * Same reuse pattern as showPollPager, but it selects a dictionary by its position in the
     * drawer group.
     */
    public void showDictionarySearch(int position)
    {
        final Fragment result = getSupportFragmentManager().findFragmentByTag(DictionarySearchFragment.TAG);
        if (result != null && result.isVisible() && result instanceof DictionarySearchFragment)
        {
            ((DictionarySearchFragment) result).selectDictionary(position);
        }
        else
        {
            final Bundle data = new Bundle();
            data.putInt("DATA", position);
            final Fragment fragment = new DictionarySearchFragment();
            fragment.setArguments(data);
            replaceFragment(fragment, DictionarySearchFragment.TAG);
        }
    }

    /**
     * Same as showNewsCardsTitled with the title flag off.
     */
    public void showNewsCards(long categoryId, long channelId, int position)
    {
        showNewsCardsTitled(categoryId, channelId, position, false);
    }

    public void showNewsCardsTitled(final long categoryId, final long channelId, final int position, final boolean showTitle)
    {
        Bundle data = new Bundle();
        data.putLong("ID", categoryId);
        data.putLong("DATA", channelId);
        data.putInt("DATA_2", position);
        // TITLE is only written when true, so the fragment sees the key missing instead of false.
        if (showTitle) data.putBoolean("TITLE", true);
        NewsCardsPagerFragment newsFragment = new NewsCardsPagerFragment();
        newsFragment.setArguments(data);
        showFragment(newsFragment);
    }

    /**
     * Opens the card pager in search mode. DATA_2 holds an int position here, while showSearch
     * stores a String under the same key for a different fragment.
     */
    public void showSearchResults(String query, int position, long filterBy)
    {
        Bundle data = new Bundle();
        data.putString("SEARCH", query);
        data.putInt("DATA_2", position);
        data.putLong("DATA", filterBy);
        NewsCardsPagerFragment newsFragment = new NewsCardsPagerFragment();
        newsFragment.setArguments(data);
        showFragment(newsFragment);
    }

    /**
     * Reached from onNewIntent for search intents. DATA is the filter id, and DATA_2 carries the
     * title as a String.
     */
    private void showSearch(String query, long filterBy, String title)
    {
        Bundle data = new Bundle();
        data.putLong("DATA", filterBy);
        data.putString("SEARCH", query);
        data.putString("DATA_2", title);
        Fragment newsFragment = new SearchListFragment();
        newsFragment.setArguments(data);
        showFragment(newsFragment);
    }

    public void showPreferences()
    {
        showFragment(new SettingsFragment());
    }

    public void showFavoritesList()
    {
        showFragment(new FavoritesFragment());
    }

    public void showAboutApp()
    {
        showFragment(new AboutFragment());
    }

    public void showRadio()
    {
        showRadioFragment(false);
    }

    public void showRadioFragment(final boolean start)
    {
        replaceFragment(RadioFragment.newInstance(start), RadioFragment.TAG);
    }

    public void showTvOnline()
    {
        replaceFragment(TvOnlineFragment.newInstance(), TvOnlineFragment.TAG);
    }

    /**
     * Tags the fragment with its class name, so fragments of one class opened this way share a
     * tag.
     */
    private void showFragment(final Fragment fragment)
    {
        replaceFragment(fragment, fragment.getClass().getName());
    }

    @SuppressLint("PrivateResource")
    private void replaceFragment(final Fragment fragment, final String tag)
    {
        getSupportFragmentManager()
                .beginTransaction()
                .setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.container, fragment, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Only search intents are handled, and the activity's stored intent is left unchanged. A
     * missing DATA extra becomes -1 as the filter.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            long filterBy = intent.getLongExtra("DATA", -1L);
            String title = intent.getStringExtra("DATA_2");
            showSearch(query, filterBy, title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The drawer toggle gets the first chance at the home or hamburger item, so tapping it
        // opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) return true;

        switch (item.getItemId())
        {
            case R.id.add_to_favorites:
                // These go out as system-wide broadcasts rather than through
                // LocalBroadcastManager, unlike the color and radio-state broadcasts.
                sendBroadcast(new Intent("com.evsario.gmj.ADD_TO_FAVORITES"));
                return true;
            case R.id.remove_from_favorites:
                sendBroadcast(new Intent("com.evsario.gmj.REMOVE_FROM_FAVORITES"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(final View view)
    {
        // Only records what to open and closes the drawer. The action runs later from
        // onDrawerClosed through runPendingAction.
        switch (view.getId())
        {
            case R.id.favorites:
                pendingAction = this::showFavoritesList;
                break;
            case R.id.home:
                pendingAction = this::showHomeFragment;
                break;
            case R.id.radio:
                pendingAction = this::showRadio;
                break;
            case R.id.tv:
                pendingAction = this::showTvOnline;
                break;
            case R.id.settings:
                pendingAction = this::showPreferences;
                break;
            case R.id.share:
                pendingAction = this::shareApp;
                break;
            default:
                // Any other view clears an earlier unrun action, so a stale choice cannot run on
                // the next close.
                pendingAction = null;
        }

        this.closeDrawers();
    }

    private void openDrawerNow()
    {
        drawerLayout.openDrawer(Gravity.START);
    }

    private void postOpenDrawer()
    {
        // Posted to the drawer so it opens after the current key or input event has finished.
        drawerLayout.post(this::openDrawerNow);
    }

    private void closeDrawers()
    {
        // Closing is also posted, which lets the click or back handler that called it return
        // first.
        drawerLayout.post(drawerLayout::closeDrawers);
    }

    private void toggleDrawer()
    {
        // Called from the MENU key through onKeyUp.
        if (drawerLayout.isDrawerOpen(Gravity.START))
        {
            closeDrawers();
        }
        else
        {
            postOpenDrawer();
        }
    }

    public void shareApp()
    {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_subject));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text));
        shareIntent.setType("text/plain");
        // If no app on the device can handle a plain-text send, nothing happens and no message is
        // shown.
        if (shareIntent.resolveActivity(getPackageManager()) != null)
        {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.send_using)));
        }
    }

    /**
     * Screens call this kind of method when they appear. -1 clears the list selection and the four
     * fixed buttons before one button is marked.
     */
    public void onHomeScreenShown()
    {
        setNavigationSelection(-1L);
        findViewById(R.id.home).setSelected(true);
    }

    public void onSettingsScreenShown()
    {
        setNavigationSelection(-1L);
        findViewById(R.id.settings).setSelected(true);
    }

    public void onRadioScreenShown()
    {
        setNavigationSelection(-1L);
        findViewById(R.id.radio).setSelected(true);
    }

    /**
     * Only four of the six fixed buttons are cleared here: tv and share keep their state.
     */
    private void clearNavigationSelection()
    {
        findViewById(R.id.settings).setSelected(false);
        findViewById(R.id.home).setSelected(false);
        findViewById(R.id.favorites).setSelected(false);
        findViewById(R.id.radio).setSelected(false);
    }

    public void onFavoritesScreenShown()
    {
        setNavigationSelection(-1L);
        findViewById(R.id.favorites).setSelected(true);
    }

    @Override
    protected void onResume()
    {
        // Applied on each resume because the receiver is not registered while paused, so a scheme
        // change made elsewhere during that time still takes effect here.
        super.onResume();
        // Night / Day
        applyColorScheme();

        // This is just to change the color scheme
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evsario.color.scheme");
        android.support.v4.content.LocalBroadcastManager.getInstance(this).registerReceiver(colorSchemeReceiver, intentFilter);

        // A refresh is requested on every resume while online.
        if (Connectivity.isOnline())
        {
            RefreshService.refresh();
        }
    }

    @Override
    protected void onPause()
    {
        // Unregistered before super.onPause, paired with the registration in onResume.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(colorSchemeReceiver);
        super.onPause();
    }

    /**
     * Requests the permission only if it is still denied. The callback given to checkPermissions
     * leads to retryStoragePermission.
     */
    private void requestStoragePermission()
    {
        if (AndroidUtils.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            AndroidUtils.checkPermissions(this,
                    null,
                    () -> retryStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void retryStoragePermission(final String permission)
    {
        // The rationale returns only when the system says to show one. After the user picks "don't
        // ask again" this is false, so the snackbar loop stops.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
        {
            showStorageRationale();
        }
    }

    /**
     * Run once from onCreate.
     */
    private void checkStorageAccess()
    {
        if (AndroidUtils.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            showStorageRationale();
        }
    }

    /**
     * Tapping OK calls requestStoragePermission, which can lead back here through
     * retryStoragePermission, so the prompt repeats until the permission is granted or refused for
     * good.
     */
    private void showStorageRationale()
    {
        Snackbar.make(drawerLayout, R.string.storage_access_is_required, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, this::onStorageRationaleClicked)
                .show();
    }

    private void onStorageRationaleClicked(View view)
    {
        requestStoragePermission();
    }

    /**
     * Recolors the drawer list for day or night. It then asks the adapter to redraw its rows,
     * which lets the rows pick up the new colors. Both views may still be null when called early.
     */
    private void applyColorScheme()
    {
        if (navigationList != null)
        {
            if (AppPrefs.isDayMode())
            {
                navigationList.setBackgroundColor(AndroidUtils.getColor(R.color.ltgray));
                navigationList.setDivider(AndroidUtils.getDrawable(R.drawable.divider_white));
                navigationList.setChildDivider(AndroidUtils.getDrawable(R.drawable.divider_day));
            }
            else
            {
                navigationList.setBackgroundColor(AndroidUtils.getColor(R.color.dark));
                navigationList.setDivider(AndroidUtils.getDrawable(R.drawable.divider_dark_dark_gray));
                navigationList.setChildDivider(AndroidUtils.getDrawable(R.drawable.divider_night));
            }
        }

        if (navigationAdapter != null)
            navigationAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy()
    {
        // The shared cache is emptied whenever this activity is destroyed, so a new instance fills
        // it again through the load chain.
        DataCache.clear();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Second step of the chain. The server callback and the offline branch both end in
     * populateNavigation.
     */
    private void loadChannels()
    {
        if (Connectivity.isOnline())
        {
            startLoading();
            ServerApi.loadCategories((error, categories) -> onChannelsLoaded(error, categories));
        }
        else
        {
            loadCachedChannels();
        }
    }

    /**
     * A failed load shows a toast and uses the cached categories instead.
     */
    private void onChannelsLoaded(final Throwable error, final List categories)
    {
        // stopLoading runs first so the spinner is hidden on both the error and success paths.
        stopLoading();
        if (error != null)
        {
            error.printStackTrace();
            ToastUtil.showToast(R.string.error_connecting_server);
            loadCachedChannels();
        }
        else
        {
            // The server list replaces the cached categories before the navigation is built from
            // them.
            DataCache.getInstance().setCategories(categories);
            populateNavigation();
        }
    }

    /**
     * Reloads categories from local storage into the cache and then builds the navigation from
     * them.
     */
    private void loadCachedChannels()
    {
        DataCache.getInstance().reloadCategories();
        populateNavigation();
    }

    /**
     * First step of the chain, started from onPostCreate. Both outcomes continue into
     * loadChannels.
     */
    private void loadAppData()
    {
        if (Connectivity.isOnline())
        {
            startLoading();
            ServerApi.loadAppData((error, appData) -> onAppDataLoaded(error, appData));
        }
        else
        {
            loadLocalAppData();
        }
    }

    /**
     * Server data is used only when there is no error and the result is not null. Otherwise it
     * falls back to locally stored app data without showing a toast.
     */
    private void onAppDataLoaded(final Throwable error, final AppData appData)
    {
        stopLoading();
        if (error != null)
        {
            error.printStackTrace();
            loadLocalAppData();
        }
        else if (appData != null)
        {
            DataCache.getInstance().setAppState(appData);
            loadChannels();
        }
        else
        {
            loadLocalAppData();
        }
    }

    /**
     * Builds an AppData from the stored attributes, messages and polls, so later code can read the
     * cache the same way whether the data came from the server or from local storage.
     */
    private void loadLocalAppData()
    {
        // Fall back to the data stored in the local database
        List attributes = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(AppAttribute.class).queryList();

        List messages = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(UserMessage.class).queryList();

        List polls = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(VoteListItem.class).queryList();

        AppData appData = new AppData();
        appData.setAttributes(attributes);
        appData.setMessages(messages);
        appData.setPolls(polls);

        DataCache.getInstance().setAppState(appData);

        // Continues the chain exactly as a successful server load does.
        loadChannels();
    }

    /**
     * Last step of the chain, called from populateNavigation. Nothing runs after it finishes.
     */
    private void loadDictionaries()
    {
        if (Connectivity.isOnline())
        {
            startLoading();
            ServerApi.loadDictionaries((error, dictionaries) -> onDictionariesLoaded(error, dictionaries));
        }
        else
        {
            loadCachedDictionaries();
        }
    }

    private void onDictionariesLoaded(final Throwable error, final List dictionaries)
    {
        // The dictionary callback does not call populateNavigation, so the navigation adapter
        // built before this load is not rebuilt with the new dictionaries.
        stopLoading();
        if (error != null)
        {
            error.printStackTrace();
            ToastUtil.showToast(R.string.error_connecting_server);
            loadCachedDictionaries();
        }
        else
        {
            // A null result without an error also falls back to the cached dictionaries.
            if (dictionaries != null)
            {
                DataCache.getInstance().setDictionaries(dictionaries);
            }
            else
            {
                loadCachedDictionaries();
            }
        }
    }

    /**
     * Reloads dictionaries from local storage into the cache.
     */
    private void loadCachedDictionaries()
    {
        DataCache.getInstance().reloadDictionaries();
    }

    /**
     * Calls are not counted. One stopLoading hides the spinner no matter how many startLoading
     * calls came before it. The chain stays balanced because its loads run one after another.
     */
    public void startLoading()
    {
        progressView.setVisibility(View.VISIBLE);
        progressDrawable.start();
    }

    /**
     * Reports true only while the spinner view is visible.
     */
    public boolean isProgressVisible()
    {
        return progressView.getVisibility() == View.VISIBLE;
    }

    public void stopLoading()
    {
        progressDrawable.stop();
        progressView.setVisibility(View.GONE);
    }

    /**
     * Back is handled in this order: close an open drawer, let the current BaseFragment consume
     * it, pop the back stack, and finally finish the activity.
     */
    @Override
    public void onBackPressed()
    {
        // If drawer is open, close it and return
        if (drawerLayout.isDrawerVisible(Gravity.START))
        {
            closeDrawers();
            return;
        }

        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        final Fragment current = fm.findFragmentById(R.id.container);
        if (current != null && current instanceof BaseFragment)
        {
            final BaseFragment fragment = (BaseFragment) current;
            // A fragment that returns true keeps the back press for itself, and nothing else
            // happens.
            if (fragment.handleBackPressed()) return;
        }

        // Only return when the pop succeeded and entries remain. With one entry, the pop succeeds
        // but leaves 0, so this falls through to supportFinishAfterTransition() instead of staying on an empty container.
        if (fm.popBackStackImmediate()
                && fm.getBackStackEntryCount() > 0) return;

        // Uses the support version so a shared-element exit transition can run when one is set.
        supportFinishAfterTransition();
    }

    /**
     * When online, it checks that the station exists and the stream index is in range, saves the
     * play time on the station, records it as the last station, and asks RadioService to play it.
     * When offline, it shows a snackbar whose retry calls this method again, which rechecks
     * connectivity.
     */
    public void playStation(int stationId, int streamIndex)
    {
        if (Connectivity.isOnline())
        {
            final Station station = StationRepository.getStationById(stationId);
            if (station == null) return;
            // An out-of-range index returns silently. For a station with 2 streams, indexes 0 and
            // 1 play and index 2 returns.
            if (streamIndex < 0 || streamIndex >= station.getStreams().size()) return;

            // The timestamp is saved to the database before playback is requested.
            station.setTimestamp(new Date());
            station.save();

            logStationPlay(station, streamIndex);
            AppPrefs.setLastStation(stationId);

            // The service is started as well as bound, so playback is not tied to the binding that
            // onStop releases.
            startService(new Intent(this, RadioService.class)
                    .setAction("biz.evsario.radio.play")
                    .putExtra("STATION", stationId)
                    .putExtra("STREAM", streamIndex));
        }
        else
        {
            Snackbar.make(findViewById(R.id.container), R.string.radio_check_your_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.radio_retry, view -> retryPlayStation(stationId, streamIndex, view))
                    .show();
        }
    }

    private void retryPlayStation(int stationId, int streamIndex, View view)
    {
        playStation(stationId, streamIndex);
    }

    /**
     * Uses the same play action as playStation, but with MEDIA and MEDIA_URL extras instead of
     * STATION and STREAM. There is the same offline retry snackbar.
     */
    public void playMedia(final String title, final String url)
    {
        if (Connectivity.isOnline())
        {
            startService(new Intent(this, RadioService.class)
                    .setAction("biz.evsario.radio.play")
                    .putExtra("MEDIA", title)
                    .putExtra("MEDIA_URL", url));
        }
        else
        {
            Snackbar.make(findViewById(R.id.container), R.string.radio_check_your_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.radio_retry, view -> retryPlayMedia(title, url, view))
                    .show();
        }
    }

    private void retryPlayMedia(String title, String url, View view)
    {
        playMedia(title, url);
    }

    /**
     * Only called after playStation has checked streamIndex, so get() here receives a valid index.
     */
    private void logStationPlay(Station station, int streamIndex)
    {
        Stream stream = station.getStreams().get(streamIndex);

        Log.d(TAG, "trackEvent: play " + station.getName() + " " + stream.getName());

        // Locale.US keeps the label format the same regardless of the device locale.
        Analytics.trackEvent("radio", "play", String.format(Locale.US,
                "%s %s", station.getName(), stream.getName()), 0);
    }

    // ------------------------------------------------------------------
    // Radio mode
    // ------------------------------------------------------------------

    private RadioService radioService;
    /**
     * True only from onServiceConnected until onServiceDisconnected or unbindRadioService.
     */
    private boolean radioBound;
    /**
     * True from bindService until unbindRadioService. It can be true while radioBound is still
     * false, before the connection arrives.
     */
    private boolean radioBindRequested;

    /**
     * Returns null whenever the service is not currently connected, so callers must check the
     * result.
     */
    public RadioService getRadioService()
    {
        if (isRadioBound()) return radioService;
        return null;
    }

    public boolean isRadioBound()
    {
        return radioBound;
    }

    private void bindRadioService()
    {
        if (!isRadioBound())
        {
            Intent intent = new Intent(this, RadioService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. The connection then
            // arrives later on onServiceConnected.
            bindService(intent, radioConnection, Context.BIND_AUTO_CREATE);
            radioBindRequested = true;
        }
    }

    private void unbindRadioService()
    {
        // The guard makes a second onStop skip unbindService. A stop before the service
        // connected still unbinds what bindService asked for.
        if (radioBindRequested)
        {
            unbindService(radioConnection);
            radioBound = false;
            radioBindRequested = false;
        }
    }

    // Defines callbacks for service binding, passed to bindService()
    private final ServiceConnection radioConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            // The cast expects the service's own LocalBinder, which only works when the service
            // runs in this process.
            RadioService.LocalBinder binder = (RadioService.LocalBinder) iBinder;
            radioService = binder.getService();
            radioBound = true;
            // Send UI State
            Intent intent = new Intent("biz.evsario.radio.state");
            android.support.v4.content.LocalBroadcastManager.getInstance(GmjActivity.this).sendBroadcast(intent);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Only the connection state is cleared here. radioBindRequested stays set, so onStop
            // still unbinds.
            radioService = null;
            radioBound = false;
        }
    };

    /**
     * @return AppBar instance
     */
    public AppBarLayout getAppBar()
    {
        return appBarLayout;
    }

    /**
     * Shows the channel name underlined as the toolbar title. Tapping it calls showChannel, which
     * with the same category's pager visible only moves to the channel's page.
     */
    public void setChannelTitle(final Channel channel)
    {
        final String text = "<u>" + StringUtils.trimOrEmpty(channel.getName()) + "</u>";

        final Spanned html;
        // From Android N on, fromHtml needs a mode flag. The legacy mode matches the one-argument
        // form used on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(text);
        }

        setTitleText(html, (View view) -> onChannelTitleClicked(channel, view));
    }

    private void onChannelTitleClicked(final Channel channel, final View view)
    {
        showChannel(channel);
    }

    /**
     * A non-null listener makes the title clickable, since setOnClickListener also sets it
     * clickable. A null listener clears the listener and makes it unclickable. Empty or null text
     * hides the title view entirely.
     */
    public void setTitleText(final CharSequence text, final View.OnClickListener listener)
    {
        if (listener != null)
        {
            titleView.setOnClickListener(listener);
        }
        else
        {
            titleView.setOnClickListener(null);
            titleView.setClickable(false);
        }

        titleView.setText(text);
        if (TextUtils.isEmpty(text)) titleView.setVisibility(View.GONE);
        else titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Routes every setTitle call, including the resource-id variant, to the custom title view with
     * no click action.
     */
    @Override
    public void setTitle(final CharSequence title)
    {
        this.setTitleText(title, null);
    }

    /**
     * An exception thrown while a touch is dispatched is printed and the event counts as
     * unhandled, instead of crashing the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        try
        {
            return super.dispatchTouchEvent(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event)
    {
        // MENU goes straight to onKeyUp: the toolbar's action bar would otherwise take it first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            // For MENU, the down event is consumed without action and the up event goes to
            // onKeyUp. One press of the key therefore toggles the drawer once.
            return event.getAction() != KeyEvent.ACTION_UP || onKeyUp(event.getKeyCode(), event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        // MENU toggles the drawer. Every other key falls through to the default handling.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
                toggleDrawer();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result also goes to AndroidUtils, which checkPermissions used to make the request.
        AndroidUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
