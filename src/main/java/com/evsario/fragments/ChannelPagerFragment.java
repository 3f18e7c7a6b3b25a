/*
 * Shows channels as swipeable pages. The pages come either from a cached category or from every
 * channel whose favorites flag is set in the database, and each page is a child fragment chosen by
 * channel type. When a page is selected, the activity title, navigation selection and options menu
 * are updated and the channel is saved as the last one viewed. While the fragment is resumed, a
 * broadcast receiver toggles the favorite flag of the visible channel. The options menu holds a
 * search view that starts a search in GmjActivity scoped to that channel. onCreateView must run
 * before the other methods, because it assigns pager.
 */
package com.evsario.fragments;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.ChannelAdapter;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class ChannelPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "com.evsario.fragments.l";

    private ViewPager pager;

    /**
     * Stays -1 until onCreateView reads "ID", so getCategoryId returns -1 before the view exists.
     */
    private long categoryId = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without this flag the fragment would never get onCreateOptionsMenu, and the favorite
        // menu and search view would not appear.
        setHasOptionsMenu(true);
    }

    public long getCategoryId() {
        return categoryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.simple_pager_layout, container, false);
        pager = (ViewPager) result.findViewById(R.id.pager);
        // "ID" is passed to getCategory as the category key. "DATA" is the channel to open. "DATA_2"
        // is the start page, used only in favorites mode.
        categoryId = getArguments().getLong("ID");
        long initialChannelId = getArguments().getLong("DATA");
        // A missing "FAVORITES" flag defaults to false, which means category mode.
        boolean favorites = getArguments().getBoolean("FAVORITES", false);
        int initialPosition = getArguments().getInt("DATA_2", 0);
        if (!favorites) {
            Category currentCategory = DataCache.getInstance().getCategory(categoryId);
            // With no cached category, no adapter is set, and no page state or menu is applied.
            if (currentCategory != null) {
                pager.setAdapter(new ChannelPagerAdapter(currentCategory.getItems()));
                // Opens on the page of the channel given by "DATA"; false jumps there without the
                // scroll animation.
                pager.setCurrentItem(currentCategory.indexOfItem(initialChannelId), false);
                // The menu depends on the favorite state of the current channel, so it is rebuilt
                // once the adapter exists.
                getActivity().invalidateOptionsMenu();
            }
        } else {
            // Favorites mode ignores the category and loads every channel row whose favorites
            // column is true.
            List<Channel> items = new Select()
                    .from(Channel.class)
                    .where(ChannelAdapter.inFavoritesColumn.eq(true))
                    .queryList();
            pager.setAdapter(new ChannelPagerAdapter(items));
            pager.setCurrentItem(initialPosition, false);
        }
        // The listener is added after setCurrentItem, so the initial positioning does not call
        // onPageSelected; onResume applies the first page instead, and in favorites mode that is
        // also what rebuilds the menu.
        pager.addOnPageChangeListener(this);

        return result;
    }

    /**
     * Animates to the page, and the page listener then runs onPageSelected for it.
     */
    public void selectPage(int page) {
        pager.setCurrentItem(page, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so favorite broadcasts are
        // ignored while the fragment is in the background.
        IntentFilter channelFilter = new IntentFilter();
        channelFilter.addAction("com.evsario.gmj.ADD_TO_FAVORITES");
        channelFilter.addAction("com.evsario.gmj.REMOVE_FROM_FAVORITES");
        getContext().registerReceiver(channelReceiver, channelFilter);

        // The adapter is null only when category mode found no cached category. Otherwise, the
        // title, navigation and saved channel are reapplied for the visible page on every resume.
        if (pager.getAdapter() != null) {
            onPageSelected(pager.getCurrentItem());
        }
    }

    @Override
    public void onPause() {
        getContext().unregisterReceiver(channelReceiver);
        super.onPause();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position argument is not used; the channel always comes from the pager's current
        // item.
        GmjActivity activity = getGmjActivity();
        Channel channel = getCurrentChannel();
        activity.setTitle(channel.getName());
        activity.setNavigationSelection(channel.getChannelId());
        activity.supportInvalidateOptionsMenu();

        // Records the channel shown most recently, whether it was reached by a swipe or by a
        // resume.
        AppPrefs.saveLastChannel(channel.getChannelId());
    }

    /**
     * Requires a set adapter, and the pager's current index must be inside the adapter's channel
     * list.
     */
    private Channel getCurrentChannel() {
        ChannelPagerAdapter channelAdapter = (ChannelPagerAdapter) pager.getAdapter();
        return channelAdapter.channels.get(pager.getCurrentItem());
    }

    /**
     * Applies each broadcast to the channel currently on screen, not to a channel named in the
     * intent.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Channel channel = getCurrentChannel();
            if (action.equals("com.evsario.gmj.ADD_TO_FAVORITES")) {
                channel.setInFavorites(true);
                channel.save();
                ToastUtil.showToast(R.string.channel_added_to_favorites);
            } else if (action.equals("com.evsario.gmj.REMOVE_FROM_FAVORITES")) {
                channel.setInFavorites(false);
                // Removal also sets the removed-from-favorite flag, so a later add leaves that
                // flag unchanged.
                channel.setRemovedFromFavorite(true);
                channel.save();
                ToastUtil.showToast(R.string.channel_removed_from_favorites);
            }
            // Rebuilding the menu swaps between the two menu resources, which are chosen by the
            // new favorite state.
            getActivity().invalidateOptionsMenu();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without an adapter there is no current channel, so no menu is inflated at all.
        if (pager.getAdapter() == null) {
            return;
        }
        Channel channel = getCurrentChannel();
        if (channel.isInFavorites()) {
            inflater.inflate(R.menu.menu_in_channels_list_selected, menu);
        } else {
            inflater.inflate(R.menu.menu_in_channels_list, menu);
        }
        // noinspection all
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Both menu resources must contain the R.id.search item, or this lookup has nothing to
        // cast.
        SearchView searchView = (SearchView) android.support.v4.view.MenuItemCompat.getActionView(menu.findItem(R.id.search));
        FontManager.setSearchTypeface(searchView, FontManager.getRobotoRegular());
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        // The listener captures the channel at menu creation. Because the menu is rebuilt on each
        // page change, it follows the visible channel.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty query starts nothing but still hides the keyboard, and returning true
                // marks the submit as handled.
                if (!TextUtils.isEmpty(query)) {
                    Intent searchIntent = new Intent(getActivity(), GmjActivity.class);
                    searchIntent.setAction(Intent.ACTION_SEARCH);
                    searchIntent.putExtra(SearchManager.QUERY, query);
                    // The search activity receives the channel id as "DATA" and the channel name
                    // as "DATA_2".
                    searchIntent.putExtra("DATA", channel.getChannelId());
                    searchIntent.putExtra("DATA_2", channel.getName());
                    startActivity(searchIntent);
                }
                GmjApplication.hideKeyboard(searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Uses the child fragment manager, so the page fragments are nested in this fragment and go
     * with it. The channel list is held as passed, not copied.
     */
    private class ChannelPagerAdapter extends FragmentStatePagerAdapter {

        public final List<Channel> channels;

        public ChannelPagerAdapter(List<Channel> channels) {
            super(getChildFragmentManager());
            this.channels = channels;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Channel channel = channels.get(position);
            if (channel.getChannelType() == 0) {
                fragment = new NewsListFragment();
            } else {
                fragment = new NewsGridFragment();
            }
            Bundle args = new Bundle();
            args.putLong("DATA", channel.getChannelId());
            args.putLong("ID", channel.getCategoryId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return channels.size();
        }
    }
}
