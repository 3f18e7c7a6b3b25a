/*
 * Runs the online TV screen. It hosts one child fragment that shows channels as a list or grid,
 * plus a search fragment in the app bar, and fills the child's adapter from the local database.
 * The menu toggles, the title click and a search result change filter state and call refresh.
 * refresh cancels a running ChannelLoadTask and starts a new one that queries off the main thread
 * and delivers on it. Between onStart and onStop the fragment is registered with RefreshService,
 * and Flag events switch the refreshing state, during which queries return an empty list. Filters,
 * view mode, search query and the child fragment are saved across recreation.
 */
package com.evsario.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.VideoPlayerActivity;
import com.evsario.model.Flag;
import com.evsario.radio.RefreshService;
import com.evsario.radio.fragments.SearchFragment;
import com.evsario.tv.data.Channel;
import com.evsario.tv.data.ChannelAdapter;
import com.evsario.tv.data.ChannelUtils;
import com.evsario.tv.data.CategoryQueries;
import com.evsario.tv.data.StreamUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.DensityUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvOnlineFragment extends BaseFragment {
    public static final String TAG = TvOnlineFragment.class.getSimpleName();

    private static final String STATE_CHANNELS_FRAGMENT = "CHANNELS_FRAGMENT";
    private static final String STATE_HISTORY      = "history";
    private static final String STATE_STARRED      = "starred";
    private static final String STATE_GRID_VIEW    = "grid_view";
    private static final String STATE_SEARCH_QUERY = "search_query";

    private AppBarLayout appBar;
    private View appBarContainer;
    private View dummyView;

    private MenuItem starredItem;
    private MenuItem historyItem;
    private MenuItem viewItem;
    private SwipeFragment channelsFragment;
    /**
     * While true, queryChannels returns an empty list, so the child's list is emptied during a
     * data refresh.
     */
    private boolean refreshing;
    /**
     * The last task started; refresh cancels it if it is still running.
     */
    private ChannelLoadTask loadTask;
    private boolean gridView;
    private boolean starredOnly;
    private boolean historyOnly;
    private String searchQuery;

    public static TvOnlineFragment newInstance() {
        Bundle args = new Bundle();
        TvOnlineFragment fragment = new TvOnlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv_online, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dummyView = view.findViewById(R.id.dummy_view);

        appBarContainer = view.findViewById(R.id.app_bar_container);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        // On first creation, the list view and search fragment are added. After recreation, the
        // child fragment manager restores them, so only the reference is looked up.
        if (savedInstanceState == null) {
            showChannels(RadioListFragment.newInstance());
            addSearchFragment();
        } else {
            channelsFragment = (SwipeFragment) getChildFragmentManager().getFragment(savedInstanceState, STATE_CHANNELS_FRAGMENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // onCreate runs before onViewCreated, so the flags are restored before any query can run.
        if (savedInstanceState != null) {
            historyOnly = savedInstanceState.getBoolean(STATE_HISTORY);
            starredOnly = savedInstanceState.getBoolean(STATE_STARRED);
            gridView    = savedInstanceState.getBoolean(STATE_GRID_VIEW);
            searchQuery = savedInstanceState.getString(STATE_SEARCH_QUERY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (channelsFragment != null) {
            // putFragment stores a reference that getFragment in onViewCreated resolves to the
            // restored child.
            getChildFragmentManager().putFragment(outState, STATE_CHANNELS_FRAGMENT, channelsFragment);
        }
        outState.putBoolean(STATE_HISTORY, historyOnly);
        outState.putBoolean(STATE_STARRED, starredOnly);
        outState.putBoolean(STATE_GRID_VIEW, gridView);
        outState.putString(STATE_SEARCH_QUERY, searchQuery);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.tv_menu, menu);
        historyItem = menu.findItem(R.id.history);
        starredItem = menu.findItem(R.id.starred);
        // The items are kept because the toggles and onPrepareOptionsMenu change their icons
        // later, and those calls need them set.
        viewItem = menu.findItem(R.id.view);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        updateMenuIcons();
    }

    private void updateMenuIcons() {
        updateHistoryIcon();
        updateStarredIcon();
        updateViewIcon();
    }

    private void updateHistoryIcon() {
        if (historyOnly) {
            historyItem.setIcon(R.drawable.ic_ab_history_active);
        } else {
            historyItem.setIcon(R.drawable.ic_ab_history);
        }
    }

    private void updateStarredIcon() {
        if (starredOnly) {
            starredItem.setIcon(R.drawable.ic_ab_starred_active);
        } else {
            starredItem.setIcon(R.drawable.ic_ab_starred);
        }
    }

    private void updateViewIcon() {
        // The icon shows the mode a tap switches to, so grid mode shows the list icon.
        if (gridView) {
            viewItem.setIcon(R.drawable.ic_ab_list_view);
        } else {
            viewItem.setIcon(R.drawable.ic_ab_grid_view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.history:
                toggleHistory();
                return true;
            case R.id.starred:
                toggleStarred();
                return true;
            case R.id.view:
                toggleView();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleHistory() {
        historyOnly = !historyOnly;
        updateHistoryIcon();
        refresh();
    }

    private void toggleStarred() {
        starredOnly = !starredOnly;
        updateStarredIcon();
        refresh();
    }

    private void toggleView() {
        gridView = !gridView;
        if (gridView) {
            // Each toggle replaces the child with a new instance whose adapter starts empty.
            // onChannelsLoaded fills whichever child is current when a load finishes.
            showChannels(RadioGridFragment.newInstance());
        } else {
            showChannels(RadioListFragment.newInstance());
        }
        updateViewIcon();
    }

    private void addSearchFragment() {
        SearchFragment searchFragment = SearchFragment.newInstance(false, R.string.channel_search_hint);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.app_bar_container, searchFragment, SearchFragment.TAG)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicking the title calls resetFilters, which clears the history and starred filters but
        // keeps the search query and view mode.
        getGmjActivity().setTitleText(getString(R.string.online_tv), this::resetFilters);
        getGmjActivity().stopLoading();
        GmjApplication.hideKeyboard(getView());
        AppPrefs.setLastScreen(3);
    }

    private void resetFilters(View v) {
        historyOnly = false;
        starredOnly = false;
        updateHistoryIcon();
        updateStarredIcon();
        refresh();
    }

    private void showChannels(SwipeFragment fragment) {
        expandAppBar();

        this.channelsFragment = fragment;
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.tv_container, fragment)
                .commit();
    }

    public void loadData() {
        if (Connectivity.isNetworkAvailable()) {
            // Online, the refresh is left to RefreshService.
            RefreshService.startRefresh(true);
        } else if (getView() != null) {
            // Offline with a view, the refreshing state is turned off and a snackbar offers a
            // retry that calls loadData again. With no view, nothing happens.
            setRefreshing(false);
            Snackbar.make(getView(), R.string.radio_check_your_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.radio_retry, this::onRetryClick)
                    .show();
        }
    }

    private void onRetryClick(View v) {
        loadData();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Flag flag) {
        // An enabled flag marks a refresh in progress. A disabled one reloads the categories
        // before clearing the state, which also reloads the channels.
        if (flag.isEnabled()) {
            setRefreshing(true);
        } else {
            CategoryQueries.loadAllCategories();
            setRefreshing(false);
        }
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The flag is stored even with no child, but the child and the list are only updated when
        // a child exists.
        if (channelsFragment != null) {
            channelsFragment.setRefreshing(refreshing);
            refresh();
        }
    }

    public void refresh() {
        // Only a RUNNING task is cancelled. deliverResult also checks isCancelled, so a cancelled
        // task never overwrites a newer result.
        if (loadTask != null && loadTask.isRunning()) {
            loadTask.cancel(true);
        }
        // An AsyncTask instance can execute only once, so every refresh needs a new one.
        loadTask = new ChannelLoadTask();
        loadTask.execute();
    }

    public void onChannelsLoaded(List<Channel> channels) {
        if (channelsFragment != null) {
            channelsFragment.getAdapter().setItems(channels);
        }
    }

    private void setSearchQuery(String query) {
        searchQuery = query;
        refresh();
    }

    private final class ChannelLoadTask extends AsyncTask<Void, Void, List<Channel>> {

        @Override
        protected List<Channel> doInBackground(Void... params) {
            return loadChannels(params);
        }

        protected List<Channel> loadChannels(Void... params) {
            return queryChannels();
        }

        @Override
        protected void onPostExecute(List<Channel> channels) {
            deliverResult(channels);
        }

        protected void deliverResult(List<Channel> channels) {
            if (!isCancelled()) {
                onChannelsLoaded(channels);
            }
        }

        public boolean isRunning() {
            return Status.RUNNING.equals(getStatus());
        }
    }

    private List<Channel> queryChannels() {
        if (isRefreshing()) {
            return Collections.emptyList();
        }
        if (TextUtils.isEmpty(searchQuery)) {
            StringBuilder sql = new StringBuilder();

            // Joining streams keeps only channels with at least one stream, and DISTINCT makes a
            // channel with three streams appear once.
            sql.append("SELECT DISTINCT channel.* FROM ")
                    .append(ChannelUtils.getTableName())
                    .append(" channel INNER JOIN ")
                    .append(StreamUtils.getTableName())
                    .append(" stream ON ")
                    .append("stream.channelId = channel.channelId ");

            // Filters are added to the ON clause, and for an inner join this narrows rows just as
            // WHERE would. With both filters on, the query ends "... ON stream.channelId =
            // channel.channelId AND channel.favorite = 1 AND channel.timestamp > 0 ORDER BY
            // channel.timestamp DESC".
            if (starredOnly) {
                sql.append("AND channel.favorite = 1 ");
            }

            String orderBy;
            // History keeps channels with a positive timestamp, newest first; otherwise channels
            // are sorted by name.
            if (historyOnly) {
                sql.append("AND channel.timestamp > 0 ");
                orderBy = "channel.timestamp DESC ";
            } else {
                orderBy = "channel.name ";
            }

            sql.append("ORDER BY ").append(orderBy);
            List<Channel> channels = new ArrayList<>();
            // try-with-resources closes the cursor, and each row is loaded into a freshly added
            // Channel.
            try (FlowCursor cursor = FlowManager.getModelAdapter(Channel.class).getWritableDatabase().rawQuery(sql.toString(), Collections.emptyList())) {
                while (cursor.moveToNext()) {
                    channels.add(new Channel());
                    FlowManager.getModelAdapter(Channel.class).loadFromCursor(cursor, channels.get(channels.size() - 1));
                }
            }
            return channels;
        }
        // A search ignores the starred, history and stream filters and matches the query anywhere
        // in the name or description; for example, "news" becomes "%news%".
        String query = '%' + searchQuery + '%';
        return new Select()
                .from(Channel.class)
                .where(ChannelAdapter.nameProperty.like(query))
                .or(ChannelAdapter.descriptionProperty.like(query))
                .queryList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String action = data.getAction();
            // Only the search action is handled; the request and result codes are not checked.
            switch (action) {
                case "com.evsario.radio.fragments.SearchFragment.ACTION_SEARCH":
                    setSearchQuery(data.getStringExtra("search_query"));
                    break;
            }
        }
    }

    public void playChannel(Channel channel, int streamIndex) {
        // With no streams, nothing plays. An index past the end is clamped to the last stream, so
        // index 5 with 2 streams plays stream 1. The choice is saved on the channel before the
        // player starts.
        int streamCount = channel.getStreams().size();
        if (streamCount > 0) {
            if (streamIndex >= streamCount) {
                streamIndex = streamCount - 1;
            }
            channel.setLastStream(streamIndex);
            channel.save();
            VideoPlayerActivity.start(getContext(), channel.getName(), channel.getStreams().get(streamIndex).getAddress());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RefreshService.register(this);
        // The activity's app bar has no elevation while this screen is started and gets 4 dp back
        // in onStop.
        android.support.v4.view.ViewCompat.setElevation(getGmjActivity().getAppBar(), 0.f);
        expandAppBar();
    }

    @Override
    public void onStop() {
        android.support.v4.view.ViewCompat.setElevation(getGmjActivity().getAppBar(), DensityUtils.dpToPx(4.0F));
        RefreshService.unregister(this);
        super.onStop();
    }

    private void expandAppBar() {
        appBar.setExpanded(true);
    }

    public AppBarLayout getAppBar() {
        return appBar;
    }

    @Override
    public boolean handleBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The back press is consumed only when the child back stack has an entry and popping it
        // succeeds. The && skips the pop when the stack is empty.
        return fragmentManager.getBackStackEntryCount() > 0 && fragmentManager.popBackStackImmediate();
    }
}
