/*
 * Runs the radio screen, with a bar area at the top (search, add-station or category filter) above
 * a child fragment that lists the stations as a list or a grid. The filter fields (history,
 * starred, grid, categories, search text, bitrate) live here and survive recreation through the
 * saved state. Each refresh starts a StationLoadTask that builds a database query from those
 * fields off the main thread and hands the stations to the child's adapter. Flag events drive the
 * refreshing flag and category reloads, and a local broadcast keeps the adapter's highlighted
 * station in step with RadioService.
 */
package com.evsario.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evsario.model.Flag;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.radio.RadioService;
import com.evsario.radio.RefreshService;
import com.evsario.radio.db.Category;
import com.evsario.radio.db.CategoryRepository;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationAdapter;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.db.Stream;
import com.evsario.radio.db.StreamAdapter;
import com.evsario.radio.fragments.AddStationFragment;
import com.evsario.radio.fragments.BaseStationsFragment;
import com.evsario.radio.fragments.CategoriesFragment;
import com.evsario.radio.fragments.GridStationsFragment;
import com.evsario.radio.fragments.ListStationsFragment;
import com.evsario.radio.fragments.SearchFragment;
import com.evsario.rx.BaseCallbackObserver;
import com.evsario.rx.RxTransformers;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.DensityUtils;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioFragment extends BaseFragment {

    public static final String TAG = RadioFragment.class.getName();
    private View radioBarContainer;
    private AppBarLayout appBarLayout;
    private BaseStationsFragment stationFragment;

    /**
     * Only the newest load may publish: refresh cancels this task while it is running, and
     * publishStations drops cancelled results.
     */
    private StationLoadTask loadTask;
    /**
     * Set by a Flag event that is enabled and cleared once the category reload finds categories.
     * While set, the filter screen cannot open.
     */
    private boolean refreshing;

    private boolean historyOnly;
    private boolean starredOnly;
    private boolean gridView;
    /**
     * Zero means no bitrate filter. Any other value is compared with each stream name cast to an
     * integer in queryStations.
     */
    private int bitrate;
    /**
     * A non-empty value replaces every other filter in queryStations with a name or description
     * match.
     */
    private String searchQuery;

    /**
     * Ids of the categories whose stations are shown. Stations with a null or zero category are
     * shown whatever this holds.
     */
    private ArrayList<Integer> selectedCategories = new ArrayList<>();

    private MenuItem filterMenuItem;
    private MenuItem historyMenuItem;
    private MenuItem starredMenuItem;
    private MenuItem viewMenuItem;
    /**
     * Set when no categories existed at construction, so that the first non-empty category reload
     * selects all of them.
     */
    private boolean needsCategoryReload;
    private View dummyView;

    /**
     * The category query starts as soon as the fragment is built, before any view exists.
     * onStationsLoaded ignores results that arrive while there is no station fragment.
     */
    public RadioFragment() {
        setHasOptionsMenu(true);
        CategoryRepository.queryAll()
                .queryListResultCallback(this::loadCategories)
                .execute();
    }

    /**
     * AUTO_PLAY is read once in onViewCreated and then removed from the arguments.
     */
    public static RadioFragment newInstance(boolean autoPlay) {
        Bundle args = new Bundle();
        args.putBoolean("AUTO_PLAY", autoPlay);
        RadioFragment frag = new RadioFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * An empty category table postpones the selection to onCategoriesReady. Otherwise every
     * category starts selected and the station list is loaded.
     */
    private void loadCategories(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction transaction, List<Category> results) {
        if (results.isEmpty()) {
            needsCategoryReload = true;
        } else {
            for (Category category : results) {
                selectedCategories.add(category.getCategoryId());
            }
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dummyView = view.findViewById(R.id.dummy_view);
        radioBarContainer = view.findViewById(R.id.radio_bar_container);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.radio_bar);
        // On the first creation the list view and the search bar are shown. After recreation the
        // child fragment manager has restored the children, so only the station fragment reference
        // saved in onSaveInstanceState is fetched again.
        if (savedInstanceState == null) {
            showStationFragment(ListStationsFragment.newInstance());
            showSearchBar();
        } else {
            stationFragment = (BaseStationsFragment) getChildFragmentManager().getFragment(savedInstanceState, "station_fragment");
        }
        if (getArguments() != null && getArguments().getBoolean("AUTO_PLAY")) {
            // Removing the flag stops a later view recreation from starting playback again.
            getArguments().remove("AUTO_PLAY");
            StationRepository.queryStationById(AppPrefs.getLastStation())
                    .querySingleResultCallback(this::onLastStationLoaded)
                    .execute();
        }
    }

    private void onLastStationLoaded(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction query, Station station) {
        if (station != null) {
            // The station's last stream is the stream index stored by playStation, so auto-play
            // resumes the same stream.
            playStation(station, station.getLastStream());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match the ones written in onSaveInstanceState. The restored category list
        // replaces the one built by the constructor.
        if (savedInstanceState != null) {
            historyOnly = savedInstanceState.getBoolean("history");
            starredOnly = savedInstanceState.getBoolean("starred");
            gridView = savedInstanceState.getBoolean("grid_view");
            selectedCategories = savedInstanceState.getIntegerArrayList("selected_categories");
            searchQuery = savedInstanceState.getString("search_query");
            bitrate = savedInstanceState.getInt("bitrate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (stationFragment != null) {
            // Stores a reference that the child fragment manager can resolve again in
            // onViewCreated.
            getChildFragmentManager().putFragment(outState, "station_fragment", stationFragment);
        }
        outState.putBoolean("history", historyOnly);
        outState.putBoolean("starred", starredOnly);
        outState.putBoolean("grid_view", gridView);
        outState.putIntegerArrayList("selected_categories", selectedCategories);
        outState.putString("search_query", searchQuery);
        outState.putInt("bitrate", bitrate);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.radio_menu, menu);
        filterMenuItem = menu.findItem(R.id.filter);
        historyMenuItem = menu.findItem(R.id.history);
        starredMenuItem = menu.findItem(R.id.starred);
        viewMenuItem = menu.findItem(R.id.view);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The icons need the menu items that onCreateOptionsMenu looked up, so this must run after
        // it.
        updateMenuIcons();
        // The count arrives asynchronously, and the filter item stays enabled only while at least
        // one category exists.
        CategoryRepository.observeCount()
                .compose(RxTransformers.singleSchedulers())
                .subscribe(new BaseCallbackObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer value) {
                        filterMenuItem.setEnabled(value > 0);
                    }
                });
    }

    private void updateMenuIcons() {
        updateHistoryIcon();
        updateStarredIcon();
        updateViewIcon();
    }

    private void updateHistoryIcon() {
        if (historyOnly) {
            historyMenuItem.setIcon(R.drawable.ic_ab_history_active);
        } else {
            historyMenuItem.setIcon(R.drawable.ic_ab_history);
        }
    }

    private void updateStarredIcon() {
        if (starredOnly) {
            starredMenuItem.setIcon(R.drawable.ic_ab_starred_active);
        } else {
            starredMenuItem.setIcon(R.drawable.ic_ab_starred);
        }
    }

    /**
     * The icon shows the mode a tap switches to: the grid mode shows the list icon and the list
     * mode shows the grid icon.
     */
    private void updateViewIcon() {
        if (gridView) {
            viewMenuItem.setIcon(R.drawable.ic_ab_list_view);
        } else {
            viewMenuItem.setIcon(R.drawable.ic_ab_grid_view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_station:
                showAddStationFragment();
                return true;
            case R.id.filter:
                showFilterFragment();
                return true;
            case R.id.history:
                toggleHistory();
                return true;
            case R.id.starred:
                toggleStarred();
                return true;
            case R.id.view:
                toggleGridView();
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

    /**
     * The station fragment is replaced by a new instance, and the field now points at it, so later
     * loads fill the new view.
     */
    private void toggleGridView() {
        gridView = !gridView;
        if (gridView) {
            showStationFragment(GridStationsFragment.newInstance());
        } else {
            showStationFragment(ListStationsFragment.newInstance());
        }
        updateViewIcon();
    }

    private void showSearchBar() {
        SearchFragment f = SearchFragment.newInstance(true, R.string.radio_search_hint);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.radio_bar_container, f, SearchFragment.TAG).commit();
    }

    /**
     * Added to the back stack, so handleBackPressed brings the search bar back.
     */
    private void showAddStationFragment() {
        expandAppBar();
        AddStationFragment f = AddStationFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.radio_bar_container, f, AddStationFragment.TAG)
                .addToBackStack(AddStationFragment.TAG)
                .commit();
    }

    private void showFilterFragment() {
        // Categories are being reloaded during a refresh, so the filter cannot open until
        // onCategoriesReady clears the flag.
        if (isRefreshing()) {
            return;
        }
        expandAppBar();
        CategoriesFragment f = CategoriesFragment.newInstance(selectedCategories);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.radio_bar_container, f, CategoriesFragment.TAG)
                .addToBackStack(CategoriesFragment.TAG)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title click listener is resetFilters, so tapping the title clears the history and
        // starred filters.
        getGmjActivity().onRadioScreenShown();
        getGmjActivity().setTitleText(getString(R.string.radio), this::resetFilters);
        getGmjActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getGmjActivity().stopLoading();
        GmjApplication.hideKeyboard(getView());
        AppPrefs.setLastScreen(1);
        // Registered here and unregistered in onPause, so state broadcasts are handled only while
        // the screen is in the foreground. The call to updatePlaybackState that follows covers any
        // changes made while the screen was paused.
        IntentFilter filter = new IntentFilter("biz.evsario.radio.state");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(stateReceiver, filter);
        updatePlaybackState();
    }

    private void resetFilters(View v) {
        historyOnly = false;
        starredOnly = false;
        updateHistoryIcon();
        updateStarredIcon();
        refresh();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
        // Puts back the default volume stream that onResume switched to music.
        getGmjActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        super.onPause();
    }

    private void showStationFragment(BaseStationsFragment stationFragment) {
        // Expanding first keeps the bar in view when the station fragment changes.
        expandAppBar();
        this.stationFragment = stationFragment;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.radio_container, this.stationFragment)
                .commit();
    }

    /**
     * Offline, the refreshing flag is cleared and a snackbar offers a retry that calls this method
     * again. If the view is gone and there is no connection, nothing happens.
     */
    public void requestRefresh() {
        if (Connectivity.isConnected()) {
            RefreshService.startRefresh(true);
        } else if (getView() != null) {
            setRefreshing(false);
            Snackbar.make(getView(), R.string.radio_check_your_connection, Snackbar.LENGTH_LONG)
                    .setAction(R.string.radio_retry, this::onRetryClicked)
                    .show();
        }
    }

    private void onRetryClicked(View view) {
        requestRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onEvent(Flag event) {
        // An enabled flag starts the refreshing state and disables the filter. A disabled flag
        // reloads the categories, and onCategoriesReady ends the refreshing state.
        if (event.isEnabled()) {
            setRefreshing(true);
            if (filterMenuItem != null) {
                filterMenuItem.setEnabled(false);
            }
        } else {
            CategoryRepository.queryAll()
                    .queryListResultCallback(this::onCategoriesReady)
                    .execute();
        }
    }

    private void onCategoriesReady(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction transaction, List<Category> categories) {
        // With no categories only the filter item is disabled, and the refreshing flag keeps
        // whatever value it had.
        if (categories.isEmpty()) {
            if (filterMenuItem != null) {
                filterMenuItem.setEnabled(false);
            }
        } else {
            // On the first non-empty load after an empty construction, every category becomes
            // selected.
            if (needsCategoryReload) {
                needsCategoryReload = false;
                selectedCategories = new ArrayList<>();
                for (Category category : categories) {
                    selectedCategories.add(category.getCategoryId());
                }
            }

            if (filterMenuItem != null) {
                filterMenuItem.setEnabled(true);
            }
            setRefreshing(false);
        }
    }

    /**
     * Each change also reloads the stations, but only when a station fragment exists to show them.
     */
    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (stationFragment != null) {
            stationFragment.setRefreshing(refreshing);
            refresh();
        }
    }

    public void refresh() {
        // cancel(true) marks the old task as cancelled so its result is dropped. AsyncTask.execute
        // sets RUNNING at once, so any task that has not finished passes this check.
        if (loadTask != null && loadTask.isRunning()) {
            loadTask.cancel(true);
        }
        loadTask = new StationLoadTask();
        loadTask.execute();
    }

    public void onStationsLoaded(List<Station> results) {
        if (stationFragment != null) {
            stationFragment.getAdapter().setItems(results);
            updatePlaybackState();
        }
    }

    private void applySearch(String query, int bitrate) {
        this.bitrate = bitrate;
        searchQuery = query;
        refresh();
    }

    /**
     * A non-empty search ignores categories, bitrate, starred and history. For example, "jazz"
     * becomes the pattern "%jazz%" and is matched against the name or the description of every
     * station.
     */
    private List<Station> queryStations() {
        if (TextUtils.isEmpty(searchQuery) == false) {
            final String pattern = "%" + searchQuery + "%";
            return new Select()
                    .from(Station.class)
                    .where(StationAdapter.nameColumn.like(pattern))
                    .or(StationAdapter.descriptionColumn.like(pattern))
                    .queryList()
                    ;
        }
        final NameAlias station = NameAlias.builder("station").build();
        final NameAlias stream = NameAlias.builder("stream").build();
        // The inner join on station id keeps only stations that have at least one stream. DISTINCT
        // removes the duplicate rows that stations with several streams would produce.
        From stationQuery = SQLite
                .select(com.raizlabs.android.dbflow.sql.language.property.Property.ALL_PROPERTY.withTable(station)).distinct()
                .from(Station.class).as("station")
                .innerJoin(Stream.class).as("stream")
                .on(StationAdapter.stationIdColumn.withTable(station).eq(StreamAdapter.stationIdColumn.withTable(stream)));
        // The category conditions are ORed into one group, and the bitrate, starred and history
        // conditions below are ANDed to that group.
        OperatorGroup where =
                OperatorGroup.clause()
                        .or(StationAdapter.categoryIdColumn.withTable(station).isNull())
                        .or(StationAdapter.categoryIdColumn.withTable(station).eq(0))
                ;
        for (Integer categoryId : selectedCategories) {
            Category category = CategoryRepository.findById(categoryId);
            // Ids whose category no longer exists are skipped.
            if (category != null) {
                where.or(StationAdapter.categoryIdColumn.withTable(station).eq(category.getCategoryId()));
            }
        }
        Where query = stationQuery.where(where);
        List<SearchFragment.Bitrate> bitrates = SearchFragment.loadBitrates();
        if (bitrate > 0 && bitrates.size() > 0) {
            // A bitrate equal to the first or last entry of the list needs an exact match, and any
            // other value matches streams at or below it. With entries 32, 64 and 128, for
            // example, 128 keeps only streams named "128", while 64 keeps those named 64 or lower.
            // In SQLite a name with no leading digits casts to 0, so it passes the less-or-equal
            // test.
            if (bitrate == bitrates.get(bitrates.size() - 1).getValue() || bitrate == bitrates.get(0).getValue()) {
                query.and(com.raizlabs.android.dbflow.sql.language.property.PropertyFactory.from(Integer.class, "cast(stream.name as integer)").eq(bitrate));
            } else {
                query.and(com.raizlabs.android.dbflow.sql.language.property.PropertyFactory.from(Integer.class, "cast(stream.name as integer)").lessThanOrEq(bitrate));
            }
        }
        if (starredOnly) {
            query.and(StationAdapter.favoriteColumn.withTable(station).eq(true));
        }
        if (historyOnly) {
            // History means a timestamp after the epoch, listed newest first. Otherwise stations
            // are listed by priority in descending order.
            query.and(StationAdapter.timestampColumn.withTable(station).greaterThan(new Date(0L)));
            query.orderBy(StationAdapter.timestampColumn.withTable(station), false);
        } else {
            query.orderBy(StationAdapter.priorityColumn.withTable(station), false);
        }
        Log.e("getStationList", query.getQuery());

        return query.queryList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search action sets the query and bitrate (missing bitrate becomes 0, no filter). The
        // filter action replaces the selected category ids. Both reload the stations.
        if (data != null) {
            switch (data.getAction()) {
                case "com.evsario.radio.fragments.SearchFragment.ACTION_SEARCH":
                    applySearch(data.getStringExtra("search_query"), data.getIntExtra("bitrate", 0));
                    break;
                case "com.evsario.radio.fragments.CategoriesFragment.ACTION_FILTER":
                    selectedCategories = data.getIntegerArrayListExtra("categories");
                    refresh();
                    break;
            }
        }
    }

    public void playStation(Station station, int streamIndex) {
        // A station with no streams is ignored. An index past the end is clamped to the last
        // stream, so index 5 with 3 streams plays stream 2.
        int streams = station.countStreams();
        if (streams > 0) {
            if (streamIndex >= streams) {
                streamIndex = streams - 1;
            }
            // The saved index is what onLastStationLoaded reads back for auto-play.
            station.setLastStream(streamIndex);
            station.save();
            int stationId = station.getId();
            if (getGmjActivity().isRadioBound()) {
                RadioService service = getGmjActivity().getRadioService();
                // Playback is requested again unless the bound service is already playing this
                // exact station and stream. A paused stream is therefore restarted.
                if (stationId != service.getStationId() || streamIndex != service.getStreamIndex() || service.getState() != RadioService.PlayerState.PLAYING) {
                    getGmjActivity().playStation(stationId, streamIndex);
                }
            } else {
                getGmjActivity().playStation(stationId, streamIndex);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop.
        RefreshService.register(this);
        // The elevation is zero while this screen is shown, and onStop sets it back to 4dp.
        ViewCompat.setElevation(getGmjActivity().getAppBar(), 0.0F);
        expandAppBar();
    }

    @Override
    public void onStop() {
        ViewCompat.setElevation(getGmjActivity().getAppBar(), DensityUtils.dpToPx(4.0F));
        RefreshService.unregister(this);
        super.onStop();
    }

    public void enableAppBarScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) radioBarContainer.getLayoutParams();
        // With scroll and enter-always the bar scrolls away with the content and comes back on any
        // upward scroll.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        radioBarContainer.setLayoutParams(params);
    }

    public void disableAppBarScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) radioBarContainer.getLayoutParams();
        params.setScrollFlags(0);
        radioBarContainer.setLayoutParams(params);
    }

    /**
     * The dummy view and the pinned bar go together, and hideDummyView undoes both.
     */
    public void showDummyView() {
        dummyView.setVisibility(View.VISIBLE);
        disableAppBarScroll();
    }

    public void hideDummyView() {
        dummyView.setVisibility(View.GONE);
        enableAppBarScroll();
    }

    private void expandAppBar() {
        appBarLayout.setExpanded(true);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    @Override
    public boolean handleBackPressed() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Pops the add-station or filter bar. It returns false on an empty back stack, so the
        // caller handles back itself.
        return (fragmentManager.getBackStackEntryCount() > 0) && (fragmentManager.popBackStackImmediate());
    }

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must match the one in the filter registered in onResume.
            if ("biz.evsario.radio.state".equals(intent.getAction())) {
                updatePlaybackState();
            }
        }
    };

    private void updatePlaybackState() {
        final GmjActivity activity = getGmjActivity();
        // Without a station fragment there is no adapter to update. The highlight is shown only
        // while the bound service is playing or paused, and it is keyed by station id and stream
        // index.
        if (stationFragment == null) {
            // no-op
        } else if (activity == null || activity.isRadioBound() == false) {
            stationFragment.getAdapter().clearSelection();
        } else {
            RadioService service = activity.getRadioService();
            if (service.getState() == RadioService.PlayerState.PLAYING || service.getState() == RadioService.PlayerState.PAUSED) {
                long stationId = service.getStationId();
                int streamIndex = service.getStreamIndex();
                stationFragment.getAdapter().setSelection(stationId, streamIndex);
            } else {
                stationFragment.getAdapter().clearSelection();
            }
        }
    }

    /**
     * doInBackground runs queryStations off the main thread, and onPostExecute hands the result to
     * onStationsLoaded on the main thread.
     */
    private final class StationLoadTask extends AsyncTask<Void, Void, List<Station>> {

        @Override
        protected List<Station> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(List<Station> result) {
            publishStations(result);
        }

        protected List<Station> loadInBackground(Void... params) {
            return queryStations();
        }

        protected void publishStations(List<Station> value) {
            if (!isCancelled()) {
                onStationsLoaded(value);
            }
        }

        boolean isRunning() {
            return Status.RUNNING.equals(getStatus());
        }
    }
}
