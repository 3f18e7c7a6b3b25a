/*
 * Provides a search field with an optional bitrate filter whose query is pushed to the parent
 * fragment on every text edit and every spinner selection. Each push goes through dispatchSearch,
 * which also enables and tints the search button by whether the text is empty. The spinner's
 * choices come from loadBitrates, which reads distinct integer values from the Stream table, drops
 * non-positive ones and sorts them ascending behind a leading "any bitrate" entry. Arguments from
 * newInstance decide whether the spinner is shown and which hint resource the field uses.
 */
package com.evsario.radio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.util.ObjectsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.model.Flag;
import com.evsario.radio.RefreshService;
import com.evsario.radio.db.Stream;
import com.evsario.radio.db.StreamAdapter;
import com.evsario.radio.widgets2.SimpleTextWatcher;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.FontManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BaseRadioFragment implements AdapterView.OnItemSelectedListener {
    public static final String TAG = SearchFragment.class.getName();

    private ImageView mSearchButton;
    private EditText searchView;
    private View focusView;
    private Spinner bitrateSpinner;

    /**
     * Built while the fragment itself is constructed, so the bitrate query in loadBitrates runs at
     * that point, before any view exists.
     */
    private final BitrateAdapter bitrateAdapter = new BitrateAdapter();

    private final TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            dispatchSearch(s.toString());
        }
    };

    /**
     * The hint is a string resource id, later passed to setHint(int); both arguments are read in
     * onViewCreated, so a fragment made without this factory has no arguments to read.
     */
    public static SearchFragment newInstance(boolean withBitrate, int hint) {
        Bundle args = new Bundle();
        args.putBoolean("SHOW_BITRATE", withBitrate);
        args.putInt("HINT", hint);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.radio_fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An extra view takes focus first so the search field does not start focused; clearFocus()
        // moves focus back here.
        focusView = view.findViewById(R.id.focus);
        focusView.requestFocus();

        bitrateSpinner = (Spinner) view.findViewById(R.id.bitrate_spinner);
        if (getArguments().getBoolean("SHOW_BITRATE")) {
            bitrateSpinner.setAdapter(bitrateAdapter);
            // Selects the "any bitrate" entry without animation.
            bitrateSpinner.setSelection(0, false);
            bitrateSpinner.setOnItemSelectedListener(this);
        } else {
            bitrateSpinner.setVisibility(View.GONE);
        }

        searchView = (EditText) view.findViewById(R.id.search_view);
        searchView.addTextChangedListener(mTextWatcher);
        searchView.setTypeface(FontManager.getRobotoRegular());
        searchView.setHint(getArguments().getInt("HINT"));
        // Any editor action, whatever its id, only drops focus and hides the keyboard, and is
        // reported as handled.
        searchView.setOnEditorActionListener(this::onEditorAction);

        mSearchButton = (ImageView) view.findViewById(R.id.search_button);
        // Stays disabled until dispatchSearch sees non-empty text.
        mSearchButton.setEnabled(false);
        mSearchButton.setOnClickListener(this::onSearchClicked);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        clearFocus();
        return true;
    }

    /**
     * Only hides the keyboard, since the query has already been sent on each text change.
     */
    private void onSearchClicked(View v) {
        clearFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered with RefreshService only between onStart and onStop, and the calls must stay
        // paired.
        RefreshService.register(this);
    }

    @Override
    public void onStop() {
        RefreshService.unregister(this);
        super.onStop();
    }

    private void clearFocus() {
        focusView.requestFocus();
        GmjApplication.hideKeyboard(searchView);
    }

    private void dispatchCurrentSearch() {
        dispatchSearch(searchView.getText().toString());
    }

    private void dispatchSearch(String query) {
        if (TextUtils.isEmpty(query)) {
            // An empty query greys out and disables the button, but it is still sent to the parent
            // below.
            mSearchButton.setColorFilter(AndroidUtils.getColor(R.color.radio_search));
            mSearchButton.setEnabled(false);
        } else {
            mSearchButton.setColorFilter(AndroidUtils.getColor(R.color.radio_search_active));
            mSearchButton.setEnabled(true);
        }

        // the query is delivered to the parent fragment as an activity result
        Fragment targetFragment = getParentFragment();
        if (targetFragment != null) {
            // Sends 0 when no Bitrate is selected: the "any" entry maps to null, and so does a
            // spinner left without an adapter when the filter is hidden.
            Bitrate selected = getSelectedBitrate();
            final Intent intent = new Intent("com.evsario.radio.fragments.SearchFragment.ACTION_SEARCH")
                    .putExtra("search_query", query)
                    .putExtra("bitrate", selected != null ? selected.getValue() : 0);
            // Request and result codes are both 0; the parent identifies this call by the intent's
            // action.
            targetFragment.onActivityResult(0, 0, intent);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new bitrate re-sends the current text, so the parent gets query and filter together.
        dispatchCurrentSearch();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private Bitrate getSelectedBitrate() {
        // Position 0 yields null through getItem, so callers must handle null.
        return (Bitrate) bitrateSpinner.getSelectedItem();
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Flag flag) {

    }

    private class BitrateAdapter extends BaseAdapter {
        private List<Bitrate> bitrates;

        {
            bitrates = loadBitrates();
        }

        // position 0 is the "any bitrate" entry
        @Override
        public int getCount() {
            // One more than the loaded list for the leading "any" entry, so an empty table still
            // gives a count of 1.
            return (bitrates != null ? bitrates.size() : 0) + 1;
        }

        @Override
        public Object getItem(int position) {
            return getBitrateAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public Bitrate getBitrateAt(int position) {
            // Shifts by one to skip the "any" entry, e.g. position 2 is bitrates.get(1).
            return position > 0 ? bitrates.get(position - 1) : null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Font and size are set only when a view is inflated; text and color are set on every
            // call because recycled views may belong to another position.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
                TextView title = (TextView) convertView.findViewById(android.R.id.text1);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                title.setTypeface(FontManager.getRobotoRegular());
            }
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            if (position > 0) {
                int value = getBitrateAt(position).getValue();
                String label;
                // Only the first and last real entries use the plain label, e.g. with [64, 128,
                // 320] the count is 4, giving "64 kbps", "128 kbps or less", "320 kbps".
                if (position > 1 && position < getCount() - 1) {
                    label = getString(R.string.n_kbps_or_less, value);
                } else {
                    label = getString(R.string.n_kbps, value);
                }
                text.setText(label);
                // A real bitrate uses the active search color and the "any" entry the dim one,
                // matching the search button's two states.
                int color = AndroidUtils.getColor(R.color.radio_search_active);
                text.setTextColor(color);
            } else {
                text.setText(R.string.radio_bitrate_default);
                int color = AndroidUtils.getColor(R.color.radio_search);
                text.setTextColor(color);
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.support_simple_spinner_dropdown_item, parent, false);
                TextView title = (TextView) convertView.findViewById(android.R.id.text1);
                // Dropdown rows all use the primary color, set once at inflation, and share the
                // labels of getView.
                title.setTextColor(AndroidUtils.getColor(R.color.primary));
                title.setTypeface(FontManager.getRobotoRegular());
            }
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            if (position > 0) {
                int bitrate = getBitrateAt(position).getValue();
                String label;
                if (position > 1 && position < getCount() - 1) {
                    label = getString(R.string.n_kbps_or_less, bitrate);
                } else {
                    label = getString(R.string.n_kbps, bitrate);
                }
                text.setText(label);
            } else {
                text.setText(R.string.radio_bitrate_default);
            }
            return convertView;
        }
    }

    public static List<Bitrate> loadBitrates() {
        // Selects distinct values of the name column cast to SQLite INTEGER; a value that does not
        // cast to a number yields 0.
        FlowCursor cursor = new Select(
                Method.cast(StreamAdapter.nameColumn)
                        .as(SQLiteType.INTEGER)
                        .as("bitrate")
        ).distinct().from(Stream.class).query();
        // Bitrate equality and hashing use only the value, so the set holds each number once.
        Set<Bitrate> s = new HashSet<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // A null column reads as 0, so it and any non-positive result are dropped by the check
            // below.
            int bitrate = cursor.getIntOrDefault(0, 0);
            if (bitrate > 0) {
                s.add(new Bitrate(bitrate));
            }
        }
        cursor.close();
        List<Bitrate> bitrates = new ArrayList<>(s);
        // Sorts ascending through Bitrate.compareTo, so position 1 is always the lowest bitrate.
        Collections.sort(bitrates);
        return bitrates;
    }

    /**
     * Uses raw Comparable, so compareTo casts its argument and throws ClassCastException for
     * anything other than a Bitrate.
     */
    public static class Bitrate implements Comparable {
        private int value;

        public Bitrate(int value) {
            super();
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Bitrate)) return false;
            Bitrate b = (Bitrate) o;
            return value == b.value;
        }

        @Override
        public int hashCode() {
            // Hashes only the value, matching equals, which the HashSet in loadBitrates relies on.
            return ObjectsCompat.hash(value);
        }

        @Override
        public int compareTo(Object o) {
            return compareValue((Bitrate) o);
        }

        public int compareValue(Bitrate b) {
            return Integer.valueOf(value).compareTo(b.value);
        }
    }
}
