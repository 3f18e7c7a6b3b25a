/*
 * Lists news items under an optional station row. Once setStation supplies a station, position 0
 * becomes a station card with up to four stream buttons and the news items shift down by one;
 * without one, only news rows show. View type 0 is the station, 1 a news row with an image and 2 a
 * news row without one. Stream button clicks flow through the station row's holder to the listener
 * from setStation, while news row clicks go to the listener given to the constructor. setSelection
 * records a station id and button index, which bindRadioHolder uses to check one button.
 */
package com.evsario.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.DisplayOptions;
import com.evsario.model2.NewsItem;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.radio.adapter.StationListAdapter.ColorScheme;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.utils.TextStyler;
import com.evsario.view.CheckableButton;
import com.evsario.view.MarqueeTextView;

import java.util.Arrays;
import java.util.List;

public class RadioStationAdapter extends RecyclerView.Adapter {
  private final List<NewsItem> items;
  private Station station;
  private OnStreamClickListener listener;
  private final View.OnClickListener itemClickListener;

  /**
   * Index of the checked stream button; -1 checks none, since no button has that index.
   */
  private int selectedPosition;
  /**
   * Id of the station whose card shows a checked button. It starts at 0, and clearSelection sets
   * it back to 0.
   */
  private long selectedId;
  /**
   * Created on first use from the parent's context in onCreateViewHolder.
   */
  private LayoutInflater inflater;
  /**
   * Pixel width sent with every news image request.
   */
  private final int imageWidth;

  public RadioStationAdapter(List<NewsItem> items, View.OnClickListener itemClickListener) {
    this.inflater = null;
    this.station = null;
    this.listener = null;
    this.selectedPosition = -1;
    this.items = items;
    this.itemClickListener = itemClickListener;
    // The application context supplies resources because no view context exists yet at
    // construction.
    imageWidth = GmjApplication.appContext.getResources().getDimensionPixelSize(R.dimen.news_image_width);
    this.colors = new ColorScheme();

    // Day or night mode is read only once, so these colors stay as chosen for the life of this
    // adapter.
    if (AppPrefs.isDayMode()) {
      this.colors.title = AndroidUtils.getColor(R.color.radio_station_name_day);
      this.colors.divider = AndroidUtils.getColor(R.color.radio_list_divider_day);
      this.colors.background =AndroidUtils.getColor(R.color.radio_station_background_day);
    } else {
      this.colors.title = AndroidUtils.getColor(R.color.radio_station_name_night);
      this.colors.divider = AndroidUtils.getColor(R.color.radio_list_divider_night);
      this.colors.background = AndroidUtils.getColor(R.color.radio_station_background_night);
    }

  }

  public Station getStation() {
    return this.station;
  }

  // When a station is shown, it takes the first row, so news items are shifted by one
  public NewsItem getNewsItem(int position) {
    // With a station, adapter position 3 reads items[2]. Position 0 then never reaches here,
    // because getItemViewType returns type 0 before calling this.
    return this.items.get(this.station != null ? position - 1 : position);
  }

  public int getItemCount() {
    // Five items plus a station give 6 rows, and a null list counts as 0.
    return (this.items != null ? this.items.size() : 0) + (this.station != null ? 1 : 0);
  }

  public void setStation(Station station, OnStreamClickListener listener) {
    this.station = station;
    this.listener = listener;
    // Refreshes every row, because adding or removing the station shifts every news row by one.
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    if (this.inflater == null) {
      this.inflater = LayoutInflater.from(viewGroup.getContext());
    }
    if (viewType == 0) {
      return new RadioViewHolder(this.inflater.inflate(R.layout.radio_expanded_list_item, viewGroup, false));
    } else if (viewType == 1) {
      return new NewsImageViewHolder(this.inflater.inflate(R.layout.news_list_item_layout, viewGroup, false));
    } else {
      return new NewsViewHolder(this.inflater.inflate(R.layout.news_list_item_without_image_layout, viewGroup, false));
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The last branch casts to NewsViewHolder. NewsImageViewHolder extends it, so it must be
    // tested before that fallback.
    if (holder instanceof RadioViewHolder) {
      bindRadioHolder((RadioViewHolder) holder);
    } else if (holder instanceof NewsImageViewHolder) {
      bindNewsImageHolder((NewsImageViewHolder) holder, position);
    } else {
      bindNewsHolder((NewsViewHolder) holder, position);
    }
  }

  private void bindRadioHolder(RadioViewHolder holder) {
    // The station is non-null here because a RadioViewHolder is only created for view type 0,
    // which needs a station.
    holder.title.setText(this.station.getName());
    holder.description.setText(this.station.getDescription());
    ImageLoader.getInstance().displayImage(this.station.getLogo(), holder.image, DisplayOptions.cachedOptions);
    List<Stream> streams = this.station.getStreams();
    // There are always four buttons. Streams past the fourth are not shown, and buttons past the
    // stream count are hidden.
    for (int i = 0; i < holder.buttons.size(); i++) {
      Button button = (Button) holder.buttons.get(i);
      if (i < streams.size()) {
        String name = streams.get(i).getName();
        // A null or empty stream name falls back to the generic play label.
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
      holder.favoriteIcon.setImageResource(R.drawable.ic_ab_starred_active);
    } else {
      holder.favoriteIcon.setImageResource(R.drawable.ic_ab_starred);
    }

    // A button shows as checked only when the selection belongs to this station. If selectedId
    // equals this id and selectedPosition is 1, the second button is checked and the rest cleared;
    // -1 clears all four.
    if (getSelectedId() == this.station.getId()) {
      for (int s = 0; s < holder.buttons.size(); ++s) {
        holder.buttons.get(s).setChecked(getSelectedPosition() == s);
      }
    } else {
      for (int s = 0; s < holder.buttons.size(); ++s) {
        holder.buttons.get(s).setChecked(false);
      }
    }
  }

  private void bindNewsHolder(NewsViewHolder holder, int position) {
    NewsItem item = getNewsItem(position);
    // The tag holds the adapter position, not the item index, so with a station it is one more
    // than the item's index.
    holder.itemView.setTag(position);
    holder.title.setText(StringUtils.trimOrEmpty(item.getTitle()));
    String pubdate = StringUtils.trimOrEmpty(item.getPubDate());
    // Visibility is set on both paths because recycled holders may carry the state of an earlier
    // row.
    if (TextUtils.isEmpty(pubdate)) {
      holder.date.setVisibility(View.GONE);
    } else {
      holder.date.setText(pubdate);
      holder.date.setVisibility(View.VISIBLE);
    }
  }

  private void bindNewsImageHolder(NewsImageViewHolder holder, int position) {
    // Binds the shared title and date first, then adds the image.
    bindNewsHolder(holder, position);
    NewsItem item = getNewsItem(position);
    String url = new AttachmentImageRequest(item.getItemId(), imageWidth).getUrl();
    ImageLoader.getInstance().displayImage(url, holder.image, DisplayOptions.cachedOptions);
  }

  public int getItemViewType(int position) {
    if (position == 0 && this.station != null) {
      return 0;
    }
    // The position is still the adapter position here; getNewsItem applies the station shift.
    return getNewsItem(position).hasImageAttachment() ? 1 : 2;
  }

  /**
   * stationId is compared with the station's id in bindRadioHolder.
   * selectedPosition is a stream button index.
   */
  public void setSelection(long stationId, int selectedPosition) {
    this.selectedId = stationId;
    this.selectedPosition = selectedPosition;
    // Only row 0 is redrawn, which is the station card only while a station is set.
    notifyItemChanged(0);
  }

  private int getSelectedPosition() {
    return this.selectedPosition;
  }

  private long getSelectedId() {
    return this.selectedId;
  }

  public void clearSelection() {
    // Id 0 with index -1 leaves every stream button unchecked unless a station's id is 0.
    setSelection(0L, -1);
  }

  public interface OnStreamClickListener {
    void onStreamClick(int position);
  }

  private class NewsImageViewHolder extends NewsViewHolder {
    ImageView image;

    NewsImageViewHolder(View itemView) {
      super(itemView);
      this.image = (ImageView) itemView.findViewById(R.id.image);
    }
  }

  private class NewsViewHolder extends RecyclerView.ViewHolder {
    TextView date;
    TextView title;

    NewsViewHolder(View itemView) {
      super(itemView);
      // Every news row shares the one click listener given to the constructor.
      itemView.setOnClickListener(RadioStationAdapter.this.itemClickListener);
      date = (TextView) itemView.findViewById(R.id.date);
      date.setTypeface(FontManager.getRobotoBold());
      title = (TextView) itemView.findViewById(R.id.description);
      title.setTypeface(FontManager.getRobotoCondensedBold());
      new TextStyler().applyToAllTextViews((ViewGroup) itemView);
    }
  }

  private class RadioViewHolder extends RecyclerView.ViewHolder {
    private final OnStreamClickListener listener;
    TextView title;
    TextView description;
    ImageView image;
    ImageView favoriteIcon;
    List<CheckableButton> buttons;

    RadioViewHolder(View itemView) {
      super(itemView);
      // The adapter's listener field is read on each click, so a listener set later through
      // setStation is still used.
      listener = position -> {
        notifyStreamClick(position);
      };

      Typeface font = FontManager.getRobotoCondensedRegular();
      title = (TextView) itemView.findViewById(R.id.title);
      title.setTypeface(font);
      title.setTextColor(colors.title);

      description = (TextView) itemView.findViewById(R.id.description);
      description.setTypeface(font);
      favoriteIcon = (ImageView) itemView.findViewById(R.id.action_favorite);
      View divider = itemView.findViewById(R.id.divider);
      divider.setBackgroundColor(colors.divider);
      image = (ImageView) itemView.findViewById(R.id.image);
      itemView.setBackgroundColor(colors.background);

      ((MarqueeTextView) description).startMarquee();

      // The order of these four ids fixes the stream index each button reports, 0 to 3.
      buttons = Arrays.asList(
          (CheckableButton) itemView.findViewById(R.id.button1),
          (CheckableButton) itemView.findViewById(R.id.button2),
          (CheckableButton) itemView.findViewById(R.id.button3),
          (CheckableButton) itemView.findViewById(R.id.button4)
      );


      Typeface robotoMediumFont = FontManager.getRobotoMedium();
      for (int i = 0; i < buttons.size(); ++i) {
        Button button = buttons.get(i);
        // Copies the loop index so each lambda captures its own fixed value.
        int position = i;
        button.setTypeface(robotoMediumFont);
        button.setOnClickListener(v -> onButtonClick(position, v));

      }

    }

    private void onButtonClick(int position, View v) {
      listener.onStreamClick(position);
    }


    // Forwards the click to the listener set on the adapter
    private void notifyStreamClick(int position) {
      if (RadioStationAdapter.this.listener != null) {
        RadioStationAdapter.this.listener.onStreamClick(position);
      }
    }
  }

  /**
   * Set in the constructor and read by each RadioViewHolder as it is created.
   */
  private final ColorScheme colors;

}
