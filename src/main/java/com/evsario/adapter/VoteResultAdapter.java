/*
 * Lists the answers of one vote, each with its share of the votes or a choice marker, and
 * highlights one row. The answers and their vote total are loaded once in the constructor, so
 * getView only formats rows and never queries again.
 */
package com.evsario.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsario.model2.VoteAnswer;
import com.evsario.model2.VoteAnswerAdapter;
import com.evsario.gmj.R;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.utils.TextStyler;

import java.util.List;
import java.util.Locale;

public class VoteResultAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; a value that matches no row, such as -1, highlights nothing.
	 */
	private final int selectedPosition;
	private final List<VoteAnswer> answers;
	private final int totalVotes;
	private final int highlightColor;
	


	@Override
	public Object getItem(int position) {
		return getAnswer(position);
	}

	public VoteResultAdapter(long voteId, int selectedPosition) {
		this.inflater = null;
		this.selectedPosition = selectedPosition;
		// A DBFlow query for answers whose vote id matches, run once on the calling thread.
		this.answers = new com.raizlabs.android.dbflow.sql.language.Select().from(VoteAnswer.class).where(VoteAnswerAdapter.voteIdProperty.eq(Long.valueOf(voteId))).queryList();

		int total = 0;
		// Results of 3 and 1 give a total of 4, which is the base for each percentage.
		for (VoteAnswer answer : answers) {
		  total += answer.getResult();
    }
    
		this.totalVotes = total;
		if (AppPrefs.isDayMode()) {
			this.highlightColor = AndroidUtils.getColor(R.color.ltgray);
		} else {
			this.highlightColor = Color.BLACK;
		}
	}

	public int getCount() {
		return this.answers.size();
	}

	public VoteAnswer getAnswer(int position) {
		return this.answers.get(position);
	}

	@SuppressLint("SetTextI18n")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fonts and styling are applied only to newly inflated rows, and recycled rows keep them.
		if (convertView == null) {
			if (this.inflater == null) {
				this.inflater = LayoutInflater.from(parent.getContext());
			}
			convertView = this.inflater.inflate(R.layout.vote_result_item_layout, parent, false);
			new TextStyler().applyToAllTextViews((ViewGroup) convertView);
			((TextView) convertView.findViewById(R.id.text)).setTypeface(FontManager.getRobotoRegular());
			((TextView) convertView.findViewById(R.id.result)).setTypeface(FontManager.getRobotoBold());
		}
		VoteAnswer answer = getAnswer(position);
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		textView.setText(answer.getAnswer());
		TextView resultView = (TextView) convertView.findViewById(R.id.result);
		// A negative result means the results are not shown yet and the answer can be chosen
		if (answer.getResult() > -1) {
			// A result of 1 out of 4 shows "25.0%", and a total of 0 shows 0.0 instead of
			// dividing. Locale.US keeps a dot as the decimal separator.
			float percent = this.totalVotes > 0 ? (float) answer.getResult() / this.totalVotes * 100.0f : 0.0f;
			resultView.setText(String.format(Locale.US, "%.1f", percent) + "%");
			resultView.setVisibility(View.VISIBLE);
			// Clears the choice marker that a recycled row may still carry.
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			resultView.setVisibility(View.GONE);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vote_choise_selector, 0);
		}

		// The background is set on both paths because recycled rows may still hold the highlight.
		if (this.selectedPosition == position) {
			convertView.setBackgroundColor(this.highlightColor);
		} else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	public long getItemId(int position) {
		// Row ids are plain positions.
		return (long) position;
	}
}
