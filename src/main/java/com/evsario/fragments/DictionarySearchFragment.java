/*
 * Searches one dictionary at a time for a typed word and lists matching entries. The dictionary
 * list comes from DataCache and the start index from the "DATA" argument. Horizontal flings on the
 * root or the list step the index through selectDictionary, which retitles the screen and clears
 * the query and the results. The keyboard's search action calls search, which asks the server when
 * connected. Online or not, the adapter is then filled from a local DBFlow query on dictionary id
 * and exact search string.
 */
package com.evsario.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsario.ToastUtil;
import com.evsario.adapter.DictionaryAdapter;
import com.evsario.cache.DataCache;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.gmj.ServerApi;
import com.evsario.model2.Dictionary;
import com.evsario.model2.DictionaryItem;
import com.evsario.model2.DictionaryItemAdapter;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.Connectivity;
import com.evsario.utils.FontManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

public class DictionarySearchFragment extends BaseFragment {

	public static final String TAG = "com.evsario.fragments.g";

	private EditText searchText;
	private DictionaryAdapter adapter;
	/**
	 * Index into dictionaries, initially from the "DATA" argument. It must be a valid index, or onResume
	 * and search throw IndexOutOfBoundsException.
	 */
	private int position;
	private List<Dictionary> dictionaries;
	// Horizontal swipes switch to the next or previous dictionary
	private final GestureDetector gestureDetector = new GestureDetector(getActivity(),
			new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// A fling that drifts more than 250 px vertically is not treated as a swipe.
					// Otherwise it needs over 120 px of horizontal travel and over 200 px/s of
					// horizontal speed. For example, e1.x=400 and e2.x=250 with velocityX=-900
					// gives 150 > 120, so the next dictionary opens unless position is already the
					// last.
					final float deltaY = Math.abs(e1.getY() - e2.getY());
					if (deltaY > 250) {
						return false;
					}
					if ((e1.getX() - e2.getX() > 120) && (Math.abs(velocityX) > 200)) {
						if (position < dictionaries.size() - 1) {
							selectDictionary(position + 1);
							return true;
						}
					} else if ((e2.getX() - e1.getX() > 120) && (Math.abs(velocityX) > 200)) {
						if (position > 0) {
							if (dictionaries.size() > 0) {
								selectDictionary(position - 1);
								return true;
							}
						}
					}
					// Returning false leaves the event unconsumed when the gesture is rejected or
					// would move past either end of the list.
					return false;
				}
			});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dictionary_search_layout, container, false);

		searchText = (EditText) root.findViewById(R.id.search_text);
		searchText.setTypeface(FontManager.getRobotoRegular());
		searchText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
		searchText.setTextColor(getTextStyler().getTextColor(AppPrefs.getColorScheme()));
		
		ListView list = (ListView) root.findViewById(R.id.list);
		adapter = new DictionaryAdapter(new ArrayList<>());
		list.setAdapter(adapter);

		// getArguments() returning null makes this throw. A missing "DATA" key gives 0, the first
		// dictionary.
		position = getArguments().getInt("DATA");
		dictionaries = DataCache.getInstance().getDictionaries();

		root.setOnTouchListener((v, event) -> onRootTouch(v, event));
		list.setOnTouchListener((v, event) -> onListTouch(v, event));

		return root;
	}

	private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled; other actions return false so the editor's
		// default behaviour runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			GmjApplication.hideKeyboard(v);
			return true;
		}
		return false;
	}

	private boolean onRootTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private boolean onListTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity().setTitle(dictionaries.get(position).getName());
	}

	/**
	 * The fling handler checks the bounds before calling, but this method itself does not.
	 */
	public void selectDictionary(int position) {
		this.position = position;
		getActivity().setTitle(dictionaries.get(position).getName());

		// Results and query are both cleared, so entries from the previous dictionary never stay
		// on screen under the new title.
		adapter.replaceItems(new ArrayList<DictionaryItem>());
		searchText.setText(null);
		GmjApplication.hideKeyboard(searchText);
	}

	private void search() {
		// An empty field shows a prompt and sends nothing.
		if (TextUtils.isEmpty(searchText.getText())) {
			ToastUtil.showToast(R.string.enter_word);
			return;
		}

		final String searchWord = searchText.getText().toString();
		// The word and the dictionary are captured now, so a swipe during the server call does not
		// change which dictionary the later local query uses.
		final Dictionary dictionary = dictionaries.get(position);

		if (Connectivity.isConnected()) {
			showLoading();
			ServerApi.loadItems(dictionary.getDictionaryId(), searchWord,
					(throwable, items) -> onSearchResult(searchWord, dictionary, throwable, items));
		} else {
			queryLocal(searchWord, dictionary);
		}
	}

	private void onSearchResult(String searchWord, Dictionary dictionary, Throwable throwable,
								List<DictionaryItem> items) {
		// The items argument is never shown directly: after either a failure or a success the list
		// is rebuilt from the local query, so a server error still shows any matches stored
		// locally.
		hideLoading();
		if (throwable != null) {
			throwable.printStackTrace();
			ToastUtil.showToast(R.string.error_connecting_server);
		}
		queryLocal(searchWord, dictionary);
	}

	private void queryLocal(String searchWord, Dictionary dictionary) {
		// The match is plain equality on the stored search string, not a prefix or substring
		// match.
		List<DictionaryItem> items = new Select()
				.from(DictionaryItem.class)
				.where(DictionaryItemAdapter.dictionaryIdColumn.eq(dictionary.getDictionaryId()))
				.and(DictionaryItemAdapter.searchStringColumn.eq(searchWord))
				.queryList();
		adapter.replaceItems(items);
	}

}
