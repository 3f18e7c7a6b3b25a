/*
 * Provides a form for adding a station from a name, a stream URL and a logo URL. Saving stores a
 * starred Station and then one Stream that points at the station's id. From onStart to onStop it
 * asks a parent RadioFragment, if there is one, to show its dummy view. After a successful save it
 * refreshes that parent and goes back. The Cancel menu item only goes back.
 */
package com.evsario.radio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evsario.fragments.RadioFragment;
import com.evsario.gmj.R;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.evsario.radio.db.StationRepository;
import com.evsario.utils.FontManager;

public class AddStationFragment extends Fragment {
	public static final String TAG = "com.evsario.radio.fragments.a";
	private EditText nameField;
	private EditText pathField;
	private EditText logoField;
	private Button addButton;

	public AddStationFragment() {
		// The fragment must declare an options menu here, or onCreateOptionsMenu and
		// onOptionsItemSelected would never be called.
		setHasOptionsMenu(true);
	}

	public static AddStationFragment newInstance() {
		return new AddStationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.radio_fragment_add_station, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		nameField = (EditText) view.findViewById(R.id.name_field);
		nameField.setTypeface(FontManager.getRobotoRegular());
		pathField = (EditText) view.findViewById(R.id.path_field);
		pathField.setTypeface(FontManager.getRobotoRegular());
		logoField = (EditText) view.findViewById(R.id.logo_field);
		logoField.setTypeface(FontManager.getRobotoRegular());
		addButton = (Button) view.findViewById(R.id.button_add);
		addButton.setTypeface(FontManager.getRobotoMedium());
		addButton.setOnClickListener(this::onAddClicked);
	}

	private void onAddClicked(View view) {
		saveStation();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items already placed in the menu, so only this form's menu entries are shown.
		menu.clear();
		inflater.inflate(R.menu.radio_menu_add, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.add_cancel:
			getActivity().onBackPressed();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		Fragment parent = getParentFragment();
		if (parent != null && (parent instanceof RadioFragment)) {
			((RadioFragment) parent).showDummyView();
		}
	}

	@Override
	public void onStop() {
		Fragment parent = getParentFragment();
		if (parent != null && (parent instanceof RadioFragment)) {
			((RadioFragment) parent).hideDummyView();
		}
		super.onStop();
	}

	private void saveStation() {
		// Disabled for the whole save to block repeated taps; each early return below re-enables
		// it, otherwise the button would stay dead after a validation toast.
		addButton.setEnabled(false);

		// Trimmed before the check, so a whitespace-only name such as "   " becomes "" and shows
		// the name toast.
		String name = nameField.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			addButton.setEnabled(true);
			Toast.makeText(getActivity(), R.string.enter_station_name, Toast.LENGTH_SHORT).show();
			return;
		}
		String streamUrl = pathField.getText().toString().trim();
		if (TextUtils.isEmpty(streamUrl)) {
			addButton.setEnabled(true);
			Toast.makeText(getActivity(), R.string.enter_stream_link, Toast.LENGTH_SHORT).show();
			return;
		}
		// The logo is optional: an empty value passes and is trimmed when stored.
		String logoUrl = logoField.getText().toString();

		Station station = new Station();
		station.setName(name);
		// The id must be set before save() and before the stream reads station.getId() below, or
		// the stream would not point to this station.
		station.setId(StationRepository.nextTemporaryId());
		station.setLogo(logoUrl.trim());
		station.setStarred(true);
		station.setPriority(Integer.MAX_VALUE);
		station.save();

		// The stream is saved after the station, so the station id it copies is already assigned.
		Stream stream = new Stream(null, streamUrl);
		stream.setStationId(station.getId());
		stream.save();

		addButton.setEnabled(true);
		Fragment parent = getParentFragment();
		// instanceof is false for null, so no parent means no refresh.
		if (parent instanceof RadioFragment) {
			((RadioFragment) parent).refresh();
		}
		// Leaves the form only after both rows are saved.
		getActivity().onBackPressed();
	}

}
