/*
 * Shows one poll, chosen by the vote id in the "DATA" argument. The poll is first read from the
 * local `VoteListItem` record. If a record exists but has no answers or no question, it is fetched
 * from the server instead. Once a shown vote is complete, a footer with the total is added and
 * results are requested once through `submitVote` with answer 0. Tapping an answer while the total
 * is 0 submits that answer. Both server replies come back through `showVoting`.
 */
package com.evsario.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsario.ToastUtil;
import com.evsario.adapter.VoteResultAdapter;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model2.VoteListItem;
import com.evsario.utils.Connectivity;
import com.evsario.utils.TextStyler;

public class VotingFragment extends BaseFragment
implements ListView.OnItemClickListener {
	
	private ListView listView;
	private TextView questionView;
	/**
	 * Stays -1 until `onCreateView` reads it from the arguments.
	 */
	private long voteId = -1;
	/**
	 * Makes sure the results request is sent only once per fragment, even though each server reply
	 * redraws the vote.
	 */
	private boolean resultsRequested = false; 
	/**
	 * Remembers the footer currently attached so a redraw swaps it out rather than stacking a
	 * second one.
	 */
	private View resultsFooter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        View view = inflater.inflate(R.layout.voting_fragment_layout, container, false);
        listView = view.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setFooterDividersEnabled(false);  
        voteId = getArguments().getLong("DATA");
        questionView = view.findViewById(R.id.question);
        
        // Passing null makes `showVoting` read the stored record for `voteId`.
        showVoting(null);
        
        getTextStyler().applyToAllTextViews((ViewGroup) view);

        return view;
	}
	
	@SuppressWarnings("ConstantConditions")
	private void showVoting(VoteListItem vote){
		if (vote == null){
			vote = VoteListItem.findByVoteId(voteId);
			// With no stored record, nothing is shown and no server request is made.
			if (vote == null){
				return;
			}
		}
		Activity activity = getActivity();
		// Guards against replies that arrive after the fragment has left its activity.
		if (activity == null){
			return;
		}
		// The adapter is built from `voteId` and the selected answer, not from the answer list of
		// the `vote` object passed in.
		VoteResultAdapter voteResultAdapter = new VoteResultAdapter(voteId, vote.getSelectedAnswer());
		if (!voteResultAdapter.isEmpty()
				&& vote.question != null 
				&& !TextUtils.isEmpty(vote.question)){
			listView.setAdapter(voteResultAdapter);
			listView.setTag(vote);
			questionView.setText(vote.question);
			if (vote.isComplete()){
				View footer = activity.getLayoutInflater().inflate(R.layout.vote_results, null);
				if (resultsFooter != null){
					listView.removeFooterView(resultsFooter);
				}
				listView.addFooterView(footer);
				resultsFooter = footer;
				TextView resultView = footer.findViewById(R.id.vote_result);
				resultView.setText(getString(R.string.total_votes) +": "+String.valueOf(vote.total));
				getTextStyler().applyToAllTextViews((ViewGroup) footer);
				if (!resultsRequested){
					loadResults(0);
					resultsRequested = true;
				}
			}
		} else {
			// Reached when the adapter has no rows or the question is empty.
			loadVoting();
		}
	}
	
	private void loadVoting(){
		// When offline, nothing is requested and no message is shown.
		if (Connectivity.isOnline()){
			showLoading();
			ServerApi.loadVote(voteId, this::onVotingResponse);
		}
	}
	
	private void onVotingResponse(Throwable error, VoteListItem vote){
		hideLoading();
		if (error != null){
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			showVoting(vote);
		}
	}
	
	private void loadResults(int answer){
		if (Connectivity.isOnline()){
			showLoading();
			// Posts the chosen answer. The reply goes through the same redraw as a plain vote
			// load.
			ServerApi.submitVote(voteId, answer, (error, vote) -> onResultsResponse(error, vote));
		}
	}
	
	private void onResultsResponse(Throwable error, VoteListItem vote){
		hideLoading();
		if (error != null){
			error.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		} else {
			showVoting(vote);
		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag is set only when `showVoting` displayed the list. List positions start at 0, so
		// the first row submits answer 1.
		VoteListItem vote = (VoteListItem) listView.getTag();
		if (vote.total == 0){
			loadResults(position+1);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The question's text style is re-applied on every resume.
		new TextStyler().applyStyle(questionView);
	}
}
