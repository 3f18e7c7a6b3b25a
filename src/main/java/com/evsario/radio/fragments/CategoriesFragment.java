/*
 * Lists the categories and lets the user check several of them. Categories whose ids appear in the
 * "categories" argument are checked in advance. Rows are filled by a query callback that runs
 * after the view is created. Done sends the checked ids to the parent fragment's onActivityResult
 * in an Intent and goes back; Cancel only goes back. Between onStart and onStop it shows the
 * parent RadioFragment's dummy view.
 */
package com.evsario.radio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evsario.fragments.RadioFragment;
import com.evsario.gmj.R;
import com.evsario.radio.adapter.CategoryAdapter;
import com.evsario.radio.db.Category;
import com.evsario.radio.db.CategoryRepository;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends Fragment {
	public static final String TAG = "com.evsario.radio.fragments.c";
	private ListView categoriesList;

	public CategoriesFragment() {
		// Required so the Cancel and Done items are shown and their selections are delivered here.
		setHasOptionsMenu(true);
	}

	public static CategoriesFragment newInstance(ArrayList<Integer> categoriesFilter) {
		Bundle b = new Bundle();
		// The list may be null; populateCategories then checks nothing.
		b.putIntegerArrayList("categories", categoriesFilter);
		CategoriesFragment frag = new CategoriesFragment();
		frag.setArguments(b);
		return frag;
	}

	@Override
	public void onStart() {
		super.onStart();
		Fragment parent = getParentFragment();
		if (parent != null && parent instanceof RadioFragment) {
			((RadioFragment) parent).showDummyView();
		}
	}

	@Override
	public void onStop() {
		Fragment parent = getParentFragment();
		if (parent != null && parent instanceof RadioFragment) {
			((RadioFragment) parent).hideDummyView();
		}
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.radio_fragment_categories, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		categoriesList = (ListView) view.findViewById(R.id.list);
		// The results arrive in populateCategories, so categoriesList must be assigned before the
		// query runs.
		CategoryRepository.queryAll().queryListResultCallback(this::populateCategories).execute();
	}

	private void populateCategories(com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction transaction, List<Category> list) {
		// The adapter is set before the argument checks, so the list is shown even when there is
		// no filter.
		categoriesList.setAdapter(new CategoryAdapter(list));
		if (getArguments() == null) {
			return;
		}
		List<Integer> categories = getArguments().getIntegerArrayList("categories");
		if (categories == null) {
			return;
		}
		// Matches by index: if the category at index 2 has an id in the filter, row 2 is checked.
		for (int i = 0; i < list.size(); i++) {
			if (categories.contains(list.get(i).getCategoryId())) {
				categoriesList.setItemChecked(i, true);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.radio_menu_categories, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.cancel:
			getActivity().onBackPressed();
			return true;
		case R.id.done:
			ArrayList<Integer> selected = new ArrayList<>();
			// ListView fills this array only when the adapter reports stable ids. Each long id is
			// narrowed to int to match the Integer list used for the filter.
			for (long id : categoriesList.getCheckedItemIds()) {
				selected.add((int) id);
			}
			Intent data = new Intent("com.evsario.radio.fragments.CategoriesFragment.ACTION_FILTER");
			data.putIntegerArrayListExtra("categories", selected);
			// The result goes straight to the parent's onActivityResult with request and result
			// codes of 0; the Intent's action string and "categories" extra carry the data.
			getParentFragment().onActivityResult(0, 0, data);
			getActivity().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
