/*
 * Pages through every stored `VoteListItem`, one `VotingFragment` per page, each given that vote's
 * id under the "DATA" argument. The starting page comes from this fragment's own "DATA" argument.
 * Each selected page sets the activity title and the navigation selection for its vote.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsario.gmj.R;
import com.evsario.model2.VoteListItem;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class PollPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "com.evsario.fragments.o";

    private ViewPager pager;

    private List<VoteListItem> votes;

    public PollPagerFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_pager_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = view.findViewById(R.id.pager);
        // The same list backs the adapter and `onPageSelected`, so page positions line up with
        // list indexes.
        votes = new Select().from(VoteListItem.class).queryList();
        pager.setAdapter(new ResultsPagerAdapter(votes));
        pager.addOnPageChangeListener(this);

        // The arguments bundle must be present. A missing "DATA" entry starts on the first page.
        int page = getArguments().getInt("DATA", 0);
        pager.setCurrentItem(page);
        // Called by hand so the title and navigation match the starting page. The empty check
        // stops `votes.get` from throwing when there are no polls.
        if (!votes.isEmpty()) onPageSelected(pager.getCurrentItem());
    }

    /**
     * Only valid after `onViewCreated` has set `pager`. The page change is animated.
     */
    public void setCurrentPage(int page){
        pager.setCurrentItem(page, true);
    }

    private class ResultsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        final List<VoteListItem> votes;

        ResultsPagerAdapter(List<VoteListItem> votes) {
            // Uses the child fragment manager because the pages are fragments nested inside this
            // one.
            super(PollPagerFragment.this.getChildFragmentManager());
            this.votes = votes;
        }

        @Override
        public Fragment getItem(int position) {
            // `FragmentPagerAdapter` calls this only for positions whose fragment it does not
            // already hold, so each vote's page is built once.
            Fragment fragment = new VotingFragment();
            Bundle args = new Bundle();
            args.putLong("DATA", votes.get(position).getVoteId());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return votes.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // `position` is always a valid index here because the pager only offers positions below
        // `votes.size()`.
        getActivity().setTitle(votes.get(position).getTitle());
        getGmjActivity().setNavigationSelection(votes.get(position).getVoteId());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
