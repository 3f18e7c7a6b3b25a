/*
 * Shows stations in a RecyclerView where at most one row, the one whose station id equals
 * expandedId, is built with the expanded layout, which has a favorite star and four stream
 * buttons. A row click goes from the ViewHolder to onItemClick. That method moves expandedId, asks
 * RecyclerView to rebind the old and new rows so getItemViewType gives their new types, and then
 * informs the ItemClickListener. Long clicks, star clicks and stream-button clicks go straight to
 * the listener with the row's adapter position. Colors are resolved once in the constructor and
 * shared by every holder.
 */
package com.evsario.radio.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evsario.gmj.R;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.view.CheckableButton;
import com.evsario.view.MarqueeTextView;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter for the station list. The row whose station id equals expandedId uses the expanded
 * layout with stream buttons. Every other row uses the plain layout.
 */
public class StationListAdapter extends BaseStationAdapter {

  private static final String TAG = "d";
  /**
   * Shared by all rows: logos are cached in memory and on disk, the view is cleared before each
   * load, and the play-arrow icon shows while loading or after a failure, with a 400 ms
   * FadeInBitmapDisplayer.
   */
  private static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
          .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
          .cacheOnDisk(true)
          .cacheInMemory(true)
          .resetViewBeforeLoading(true)
          .displayer(new FadeInBitmapDisplayer(400, true, false, false))
          .showImageOnLoading(R.drawable.radio_ic_av_play_arrow)
          .showImageOnFail(R.drawable.radio_ic_av_play_arrow)
          .considerExifParams(true)
          .build();
  private final StationListAdapter.ItemClickListener listener;
  private final StationListAdapter.ColorScheme colors;

  /**
   * Station id of the expanded row; 0 means none, which is the value clearExpanded stores.
   */
  private int expandedId;

  public StationListAdapter(StationListAdapter.ItemClickListener listener) {
    // A null listener is replaced by a no-op one, so holders and the adapter call it without null
    // checks.
    this.listener = listener == null ? new StationListAdapter.NoOpClickListener() : listener;
    StationListAdapter.ColorScheme scheme = new StationListAdapter.ColorScheme();
    // The day or night palette is picked only here, so a later mode change shows only in an
    // adapter built afterwards.
    if (AppPrefs.isDayMode()) {
      scheme.title = AndroidUtils.getColor(R.color.radio_station_name_day);
      scheme.divider = AndroidUtils.getColor(R.color.radio_list_divider_day);
      scheme.background = AndroidUtils.getColor(R.color.radio_station_background_day);
    } else {
      scheme.title = AndroidUtils.getColor(R.color.radio_station_name_night);
      scheme.divider = AndroidUtils.getColor(R.color.radio_list_divider_night);
      scheme.background = AndroidUtils.getColor(R.color.radio_station_background_night);
    }
    colors = scheme;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((StationListAdapter.ViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createStationViewHolder(parent, viewType);
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 means the expanded row. The type depends on expandedId, so a row must be refreshed
    // whenever the selection moves. Only then is it rebuilt with the other layout.
    if (getItem(position).getId() == expandedId) {
      return 1;
    }
    return 0;
  }

  @Override
  public void setItems(List items) {
    // Runs after the new list is stored, so the lookup sees the new list. If the selected id is
    // absent there, the selection is cleared and the listener is told.
    super.setItems(items);
    validateSelection();
  }

  @Override
  public long getItemId(int position) {
    return getItem(position).getId();
  }

  /**
   * viewType 1 inflates the expanded layout as an ExpandedViewHolder, and any other value gives
   * the plain holder; both get this adapter so row clicks reach onItemClick.
   */
  public StationListAdapter.ViewHolder createStationViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType == 1) {
      View view = inflater.inflate(R.layout.radio_expanded_list_item, parent, false);
      return new StationListAdapter.ExpandedViewHolder(view, colors, listener, this);
    }
    View view = inflater.inflate(R.layout.radio_list_item, parent, false);
    return new StationListAdapter.ViewHolder(view, colors, listener, this);
  }

  public void bindItem(StationListAdapter.ViewHolder holder, int position) {
    Station station = getItem(position);
    holder.titleView.setText(station.getName());
    holder.descriptionView.setText(station.getDescription());
    ImageLoader.getInstance().displayImage(station.getLogo(), holder.imageView, displayOptions);
    // The cast holds because RecyclerView created this holder for the same view type, which is
    // computed from expandedId.
    if (this.getItemViewType(position) == 1) {
      final StationListAdapter.ExpandedViewHolder expandedHolder = (StationListAdapter.ExpandedViewHolder) holder;
      List<Stream> streams = station.getStreams();
      // There are always four buttons, and stream i fills button i: with two streams, buttons 0
      // and 1 show and 2 and 3 are GONE, and streams past the fourth get no button.
      for (int i = 0; i < expandedHolder.buttons.size(); i++) {
        Button button = expandedHolder.buttons.get(i);
        if (i < streams.size()) {
          String name = streams.get(i).getName();
          // A stream with a null or empty name is labeled with the radio_play string.
          if (TextUtils.isEmpty(name)) {
            button.setText(R.string.radio_play);
          } else {
            button.setText(name);
          }
          button.setVisibility(View.VISIBLE);
        } else {
          button.setVisibility(View.GONE);
        }
      }
      if (station.isStarred()) {
        expandedHolder.favoriteButton.setImageResource(R.drawable.ic_ab_starred_active);
      } else {
        expandedHolder.favoriteButton.setImageResource(R.drawable.ic_ab_starred);
      }
      // A button is checked only when the base class's selected id is this station, and then only
      // the one at getSelectedPosition; otherwise all are unchecked, so a recycled row keeps no
      // stale check.
      if (getSelectedId() == station.getId()) {
        for (int i = 0; i < expandedHolder.buttons.size(); i++) {
          expandedHolder.buttons.get(i).setChecked(getSelectedPosition() == i);
        }
      } else {
        for (int i = 0; i < expandedHolder.buttons.size(); i++) {
          expandedHolder.buttons.get(i).setChecked(false);
        }
      }
    }
  }

  /**
   * If no station in the new list has id 0, a setItems call while nothing is expanded still
   * reaches clearExpanded and fires onSelectionCleared.
   */
  private void validateSelection() {
    if (indexOfStation(expandedId) < 0) {
      clearExpanded();
    }
  }

  private int indexOfStation(int id) {
    final List<Station> items = getItems();
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).getId() == id) return i;
    }
    return -1;
  }

  private void clearExpanded() {
    // The old id is kept so the formerly expanded row can be found and rebound; expandedId is
    // zeroed first so that rebind picks type 0. The listener is told even when the old id is not
    // in the list.
    int oldId = expandedId;
    expandedId = 0;
    refreshItemById(oldId);
    listener.onSelectionCleared();
  }

  private void refreshItemById(int id) {
    final int pos = indexOfStation(id);
    if (pos >= 0) {
      notifyItemChanged(pos);
    }
  }

  /**
   * Example: row 2 (id 7) is expanded and row 5 (id 9) is clicked, so expandedId becomes 9, rows 2
   * and 5 are rebound, and then onStationSelected(5) is called. Clicking row 5 again collapses it,
   * and pos -1 also collapses.
   */
  public void onItemClick(int pos) {
    if (pos != -1) {
      Station station = getItem(pos);
      if (station.getId() == expandedId) {
        clearExpanded();
      } else {
        int oldId = expandedId;
        // expandedId must change before the refreshes, or the rebound rows would keep their old
        // view types.
        expandedId = station.getId();
        refreshItemById(oldId);
        refreshItemById(expandedId);
        listener.onStationSelected(pos);
      }
    } else {
      clearExpanded();
    }
  }


  /**
   * Color scheme of a station view
   */
  public static class ColorScheme {
    public int title;
    public int divider;
    public int background;
  }

  /**
   * Fallback used by the constructor; long clicks return false, so they are not consumed.
   */
  public static class NoOpClickListener implements StationListAdapter.ItemClickListener {
    @Override
    public boolean onItemLongClick(View view, int position) {
      return false;
    }

    @Override
    public void onButtonClick(int position, int button) {

    }

    @Override
    public void onStationSelected(int position) {

    }

    @Override
    public void onFavoriteClick(int position) {

    }


    @Override
    public void onSelectionCleared() {

    }
  }

  public interface ItemClickListener {

    boolean onItemLongClick(View view, int pos);

    /**
     * button is the 0-based index of the pressed stream button, 0 to 3.
     */
    void onButtonClick(int position, int button);

    void onStationSelected(int position);

    void onFavoriteClick(int position);

    void onSelectionCleared();
  }

  public static class ExpandedViewHolder extends StationListAdapter.ViewHolder {

    ImageView favoriteButton;
    List<CheckableButton> buttons;

    ExpandedViewHolder(View view, StationListAdapter.ColorScheme colors, StationListAdapter.ItemClickListener listener, StationListAdapter adapter) {
      super(view, colors, listener, adapter);
      view.setBackgroundColor(colors.background);
      // Moving caption
      ((MarqueeTextView) descriptionView).startMarquee();
      favoriteButton = (ImageView) view.findViewById(R.id.action_favorite);
      favoriteButton.setOnClickListener(v -> onFavoriteClicked(listener, v));
      buttons = Arrays.asList(
              (CheckableButton) view.findViewById(R.id.button1),
              (CheckableButton) view.findViewById(R.id.button2),
              (CheckableButton) view.findViewById(R.id.button3),
              (CheckableButton) view.findViewById(R.id.button4)
      );
      Typeface font = FontManager.getRobotoMedium();
      for (int i = 0; i < buttons.size(); i++) {
        Button button = buttons.get(i);
        button.setTypeface(font);
        // Each lambda captures its own index, so button i always reports i.
        final int index = i;
        button.setOnClickListener(v -> onButtonClicked(listener, index, v));
      }
    }

    private void onFavoriteClicked(StationListAdapter.ItemClickListener listener, View v) {
      // NO_POSITION comes back while the row is being removed or its position is not yet known,
      // and such clicks are dropped.
      final int pos = getAdapterPosition();
      if (pos != RecyclerView.NO_POSITION)
        listener.onFavoriteClick(pos);
    }

    private void onButtonClicked(StationListAdapter.ItemClickListener listener, int index, View v) {
      final int pos = getAdapterPosition();
      if (pos != RecyclerView.NO_POSITION)
        listener.onButtonClick(pos, index);
    }
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView descriptionView;
    ImageView imageView;

    public ViewHolder(View view, StationListAdapter.ColorScheme colors, StationListAdapter.ItemClickListener listener, StationListAdapter adapter) {
      super(view);
      Typeface font = FontManager.getRobotoCondensedRegular();
      titleView = (TextView) view.findViewById(R.id.title);
      titleView.setTypeface(font);
      titleView.setTextColor(colors.title);

      descriptionView = (TextView) view.findViewById(R.id.description);
      descriptionView.setTypeface(font);
      view.findViewById(R.id.divider).setBackgroundColor(colors.divider);
      imageView = (ImageView) view.findViewById(R.id.image);
      view.setOnClickListener(v -> onItemClicked(adapter, v));
      view.setOnLongClickListener(v -> onItemLongClicked(listener, v));
    }

    private void onItemClicked(StationListAdapter adapter, View v) {
      final int pos = getAdapterPosition();
      if (pos != RecyclerView.NO_POSITION)
        adapter.onItemClick(pos);
    }

    private boolean onItemLongClicked(StationListAdapter.ItemClickListener listener, View v) {
      final int pos = getAdapterPosition();
      // Without a valid position, the long click is reported as not handled.
      return pos != RecyclerView.NO_POSITION && listener.onItemLongClick(v, pos);
    }
  }

}
