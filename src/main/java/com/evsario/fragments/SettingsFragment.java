/*
 * Builds the settings screen from `AppPrefs`: check boxes for auto-loading, image loading and
 * saving last state, a seek bar for font size, a day/night color scheme toggle and an about link.
 * Each control is first set from the stored value, and only then is its listener attached. Every
 * change is written to `AppPrefs` at once, and the matching label text is updated alongside it.
 * Turning image loading off also empties the image loader's caches.
 */
package com.evsario.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.utils.TextStyler;

public class SettingsFragment extends BaseFragment implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private TextView autoloadStateLabel;
    private TextView loadPicsStateLabel;
    private TextView fontSizeIndicator;
    private TextView colorSchemeLabel;
    private TextView saveLastStateSummary;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_layout, container, false);

        // One variable is reused for the three check boxes. Calling `setChecked` before attaching
        // the listener keeps the initial state from running `onCheckedChanged` and writing prefs
        // back.
        CheckBox checkBox = v.findViewById(R.id.autoload_check);
        checkBox.setChecked(AppPrefs.isAutoLoad());
        checkBox.setOnCheckedChangeListener(this);

        checkBox = v.findViewById(R.id.loadpics_check);
        checkBox.setChecked(AppPrefs.isLoadImages());
        checkBox.setOnCheckedChangeListener(this);

        checkBox = v.findViewById(R.id.save_last_state_check);
        checkBox.setChecked(AppPrefs.isSaveLastState());
        checkBox.setOnCheckedChangeListener(this);

        ((TextView)v.findViewById(R.id.autoload_label)).setTypeface(FontManager.getRobotoRegular());
        ((TextView) v.findViewById(R.id.loadpics_label)).setTypeface(FontManager.getRobotoRegular());
        ((TextView) v.findViewById(R.id.font_size_label)).setTypeface(FontManager.getRobotoRegular());
        ((TextView) v.findViewById(R.id.color_scheme_label)).setTypeface(FontManager.getRobotoRegular());
        ((TextView) v.findViewById(R.id.save_last_state_label)).setTypeface(FontManager.getRobotoRegular());

        autoloadStateLabel = v.findViewById(R.id.autoload_state_label);
        autoloadStateLabel.setTypeface(FontManager.getRobotoRegular());

        loadPicsStateLabel = v.findViewById(R.id.loadpics_state_label);
        loadPicsStateLabel.setTypeface(FontManager.getRobotoRegular());

        colorSchemeLabel = v.findViewById(R.id.color_scheme);
        colorSchemeLabel.setTypeface(FontManager.getRobotoRegular());
        // The stored scheme number picks the label text. Values other than 0 and 1 show the day
        // label.
        colorSchemeLabel.setText(getColorSchemeName(AppPrefs.getColorScheme()));

        fontSizeIndicator = v.findViewById(R.id.font_size_indicator);
        fontSizeIndicator.setTypeface(FontManager.getRobotoRegular());
        fontSizeIndicator.setText(getFontSizeName(AppPrefs.getFontSize()));

        saveLastStateSummary = v.findViewById(R.id.save_last_state_summary);
        saveLastStateSummary.setTypeface(FontManager.getRobotoRegular());
        // The save-last-state choice shows its enabled or disabled text in a summary line, not in
        // a separate state label.
        setToggleText(AppPrefs.isSaveLastState(), saveLastStateSummary);

        setToggleText(AppPrefs.isAutoLoad(), autoloadStateLabel);
        setToggleText(AppPrefs.isLoadImages(), loadPicsStateLabel);

        SeekBar seekBar = v.findViewById(R.id.font_size_seek_bar);
        // The bar runs from 0 to fontSizeLevels.length-1, so each step is one font size position. With
        // five entries the maximum is 4, which matches the cases in getFontSizeName.
        seekBar.setMax(AppPrefs.fontSizeLevels.length-1);
        // Progress is set before the listener is attached, so loading the screen does not call
        // `setFontSize`.
        seekBar.setProgress(AppPrefs.getFontSize());
        seekBar.setOnSeekBarChangeListener(this);

        ImageView imageView = v.findViewById(R.id.color_scheme_indicator);
        imageView.setImageDrawable(getColorSchemeDrawable(AppPrefs.getColorScheme()));
        imageView.setOnClickListener(this);

        TextView aboutAppLabel = v.findViewById(R.id.about_app_label);
        aboutAppLabel.setTypeface(FontManager.getRobotoRegular());
        aboutAppLabel.setOnClickListener(this);
        v.findViewById(R.id.about_app_icon).setOnClickListener(this);

        return v;
    }

    /**
     * Shared by all three toggles so each label shows the enabled or disabled text for its current
     * state.
     */
    private void setToggleText(boolean enabled, TextView tv) {
        if (enabled) {
            tv.setText(R.string.enabled);
        } else {
            tv.setText(R.string.disabled);
        }
    }


    /**
     * Positions match seek bar progress from 0 up to 4. Any other value falls back to the normal
     * size name.
     */
    private String getFontSizeName(int position) {
        switch (position) {
            case 0:
                return getString(R.string.very_small);
            case 1:
                return getString(R.string.small);
            case 2:
                return getString(R.string.normal);
            case 3:
                return getString(R.string.large);
            case 4:
                return getString(R.string.very_large);
            default:
                return getString(R.string.normal);
        }
    }

    private String getColorSchemeName(int colorScheme) {
        switch (colorScheme) {
            case 0:
                return getString(R.string.day);
            case 1:
                return getString(R.string.night);
            default:
                return getString(R.string.day);
        }
    }

    /**
     * The same listener serves all three boxes, told apart by view id. Each case saves the pref
     * first and then updates its label.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()){
            case R.id.autoload_check:
                AppPrefs.setAutoLoad(isChecked);
                setToggleText(isChecked, autoloadStateLabel);
                break;
            case R.id.loadpics_check:
                AppPrefs.setLoadImages(isChecked);
                setToggleText(isChecked, loadPicsStateLabel);
                // When images are switched off, the disk and memory caches are emptied so no
                // stored images remain. The loader is re-initialised after either change.
                if(!isChecked) {
                    ImageLoader.getInstance().clearDiskCache();
                    ImageLoader.getInstance().clearMemoryCache();
                }
                ((GmjApplication)getActivity().getApplication()).reinitImageLoader();
                break;
            case R.id.save_last_state_check:
                AppPrefs.setSaveLastState(isChecked);
                setToggleText(isChecked, saveLastStateSummary);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for every progress change, whether from the user or not, since `fromUser` is not
        // checked. Dragging across steps writes each one in turn.
        AppPrefs.setFontSize(progress);
        fontSizeIndicator.setText(getFontSizeName(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is told the settings screen is showing on every resume, not only the first
        // time.
        getGmjActivity().onSettingsScreenShown();
        getGmjActivity().setTitle(R.string.menu_settings);
    }

    /**
     * Uses the same 0/1 mapping as `getColorSchemeName`, with day as the fallback.
     */
    private Drawable getColorSchemeDrawable(int colorScheme){
        switch (colorScheme) {
            case 0:
                return AndroidUtils.getDrawable(R.drawable.ic_theme_day);
            case 1:
                return AndroidUtils.getDrawable(R.drawable.ic_theme_night);
            default:
                return AndroidUtils.getDrawable(R.drawable.ic_theme_day);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.color_scheme_indicator:
                ImageView imageView = (ImageView) view;
                // Subtracting from 1 flips between the two schemes: 0 becomes 1 and 1 becomes 0.
                // The icon, label, stored pref and window background are all updated to the new
                // value.
                int newColorScheme = 1-AppPrefs.getColorScheme();
                imageView.setImageDrawable(getColorSchemeDrawable(newColorScheme));
                colorSchemeLabel.setText(getColorSchemeName(newColorScheme));
                AppPrefs.setColorScheme(newColorScheme);
                getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(
                    new TextStyler().getBackgroundColor(newColorScheme)));
                break;
            case R.id.about_app_icon:
            // The icon and the label lead to the same about screen.
            case R.id.about_app_label:
                getGmjActivity().showAboutApp();
                break;
        }
    }
}
