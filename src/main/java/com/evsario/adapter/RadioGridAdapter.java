/*
 * Shows radio channels as grid tiles with a logo, a name and a favourite mark, and lets one tile
 * be selected at a time. The selection is kept both as a position and as a channel id. A tap
 * toggles it, and the selected tile opens up to four stream buttons. Replacing the list keeps the
 * selection only if that channel id is still present. Clicks on buttons, the favourite icon and
 * long presses go to a RadioListener by adapter position.
 */
package com.evsario.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.gmj.R;
import com.evsario.tv.data.Channel;
import com.evsario.tv.data.Stream;
import com.evsario.utils.FontManager;
import com.evsario.view.CheckableLinearLayout;
import com.evsario.view.MarqueeTextView;

import java.util.Arrays;
import java.util.List;

public class RadioGridAdapter extends ItemListAdapter {

  /**
   * Receives user actions by adapter position. onButtonClick's buttonPos is the stream button
   * index 0 to 3, and onItemLongClick's result reports whether the long press was consumed.
   */
  public interface RadioListener {

    void onButtonClick(int position, int buttonPos);
    boolean onItemLongClick(View v, int position);
    void onItemSelected(int position);
    void onFavoriteClick(int position);
    void onSelectionCleared();
  }

  /**
   * Ignores every event and returns false for long presses, so the adapter can call its listener
   * without null checks.
   */
  public static class NoOpRadioListener implements RadioListener {

    @Override
    public void onButtonClick(int position, int buttonPos) {
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
      return false;
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onFavoriteClick(int position) {
    }

    @Override
    public void onSelectionCleared() {
    }
  }

  /**
   * Thumbnails are cached in memory and on disk and decoded with power-of-two subsampling; the 400
   * ms fade runs only for network loads.
   */
  private static final DisplayImageOptions thumbnailOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .considerExifParams(true)
      .resetViewBeforeLoading(true)
      .displayer(new FadeInBitmapDisplayer(400, true, false, false))
      .build();

  /**
   * Channel id of the selected tile, set to 0 by clearSelection.
   */
  private int selectedRadioId;
  /**
   * Adapter position of the selected tile, or -1 when none is selected.
   */
  private int selectedPosition = -1;
  private final RadioListener listener;

  public RadioGridAdapter(RadioListener listener) {
    // A null listener is replaced by a no-op one so later calls need no checks.
    this.listener = listener != null ? listener : new NoOpRadioListener();
  }

  @Override
  public void setItems(List items) {
    // Clear the selection when the selected radio is no longer in the list.
    boolean deselect = true;
      // items must be non-null and contain only Channel instances. A selectedRadioId of 0 means
      // nothing is selected.
      for (int i = 0; i != items.size(); ++i) {
        Channel item = (Channel) items.get(i);
        if (item.getChannelId() == selectedRadioId) {
          deselect = false;
          // The channel may have moved, so its new index becomes the selected position.
          selectedPosition = i;
          break;
        }
      }
    // Clearing also tells the listener through onSelectionCleared.
    if (deselect) {
      clearSelection();
    }
    super.setItems(items);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindRadio((RadioViewHolder) holder, position);
  }

  public RadioViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new RadioViewHolder(inflater.inflate(R.layout.radio_grid_item, parent, false));
  }

  public void bindRadio(RadioViewHolder holder, int position) {
    Context context = holder.itemView.getContext();
    Channel radio = getItem(position);
    holder.titleView.setText(radio.getName());
    if (radio.isFavorite()) {
      holder.favoriteView.setVisibility(View.VISIBLE);
    } else {
      holder.favoriteView.setVisibility(View.GONE);
    }
    ImageLoader.getInstance().displayImage(radio.getLogo(), holder.imageView, thumbnailOptions);
    // Only the selected tile stops its marquee and shows the stream buttons; every other tile
    // hides them.
    if (selectedRadioId == radio.getChannelId()) {
      holder.titleView.stopMarquee();
      holder.buttonsGroup.setVisibility(View.VISIBLE);
      List<Stream> streams = radio.getStreams();
      // Four buttons exist, so streams past the fourth get none, and buttons beyond the stream
      // count are hidden.
      for (int i = 0; i < holder.buttonLayouts.size(); ++i) {
        View buttonLayout = holder.buttonLayouts.get(i);
        if (i < streams.size()) {
          String title = streams.get(i).getName();
          // A stream without a name gets the localized play label in upper case, with no subtitle.
          if (TextUtils.isEmpty(title)) {
              title = context.getString(R.string.radio_play);
              holder.titleViews[i].setText(title.toUpperCase());
              holder.subtitleViews[i].setText(null);
          } else {
              title = title.toUpperCase();
              // Splits a bitrate label into number and unit. For example, "128 kbps" becomes "128
              // KBPS", so the title shows "128" and the subtitle "KBPS".
              if (title.endsWith("KBPS")) {
                  String bitrate = title.substring(0, title.indexOf("KBPS"));
                  holder.titleViews[i].setText(bitrate.trim());
                  holder.subtitleViews[i].setText("KBPS");
              } else {
                  holder.titleViews[i].setText(title);
                  holder.subtitleViews[i].setText(null);
              }
          }
          buttonLayout.setVisibility(View.VISIBLE);
        } else {
          // INVISIBLE rather than GONE keeps the unused button's space in the row.
          buttonLayout.setVisibility(View.INVISIBLE);
        }
      }
    } else {
      // The marquee start is posted to the title view's queue instead of running during binding.
      holder.titleView.post(() -> startMarquee(holder));
      holder.buttonsGroup.setVisibility(View.GONE);
    }
  }

  private static void startMarquee(RadioViewHolder holder) {
    holder.titleView.startMarquee();
  }

  /**
   * An inner class, not static, so its click handlers can reach the adapter's listener and
   * selectPosition.
   */
  public class RadioViewHolder extends RecyclerView.ViewHolder {

    MarqueeTextView titleView;
    ImageView imageView;
    ImageView favoriteView;
    private ViewGroup buttonsGroup;
    private List<CheckableLinearLayout> buttonLayouts;
    private TextView[] titleViews;
    private TextView[] subtitleViews;

    public RadioViewHolder(View itemView) {
      super(itemView);
      titleView = (MarqueeTextView) itemView.findViewById(R.id.title);
      titleView.setTypeface(FontManager.getRobotoCondensedRegular());
      imageView = (ImageView) itemView.findViewById(R.id.image);
      favoriteView = (ImageView) itemView.findViewById(R.id.action_favorite);
      buttonsGroup = (ViewGroup) itemView.findViewById(R.id.buttons);
      buttonLayouts = Arrays.asList(
          (CheckableLinearLayout) itemView.findViewById(R.id.button1),
          (CheckableLinearLayout) itemView.findViewById(R.id.button2),
          (CheckableLinearLayout) itemView.findViewById(R.id.button3),
          (CheckableLinearLayout) itemView.findViewById(R.id.button4));
      titleViews = new TextView[] {
          (TextView) itemView.findViewById(R.id.title1),
          (TextView) itemView.findViewById(R.id.title2),
          (TextView) itemView.findViewById(R.id.title3),
          (TextView) itemView.findViewById(R.id.title4)
      };
      subtitleViews = new TextView[] {
          (TextView) itemView.findViewById(R.id.subtitle1),
          (TextView) itemView.findViewById(R.id.subtitle2),
          (TextView) itemView.findViewById(R.id.subtitle3),
          (TextView) itemView.findViewById(R.id.subtitle4)
      };

      final Typeface typeface = FontManager.getRobotoMedium();
      // Four matches the fixed size of both label arrays.
      for (int i = 0; i < 4; ++i) {
        titleViews[i].setTypeface(typeface);
        subtitleViews[i].setTypeface(typeface);
      }

      for (final CheckableLinearLayout buttonLayout : buttonLayouts) {
        // The clicked layout's index in buttonLayouts becomes buttonPos, matching the stream index
        // used in bindRadio.
        buttonLayout.setOnClickListener(v -> onButtonClick(buttonLayout, v));
      }

      favoriteView.setOnClickListener(this::onFavoriteClick);

      itemView.setOnClickListener(this::onItemClicked);
      itemView.setOnLongClickListener(this::onItemLongClicked);
    }

    private void onButtonClick(CheckableLinearLayout widget, View view) {
      listener.onButtonClick(getAdapterPosition(), buttonLayouts.indexOf(widget));
    }

    private void onFavoriteClick(View view) {
      listener.onFavoriteClick(getAdapterPosition());
    }

    private void onItemClicked(View v) {
      // A click on a holder with no current position passes RecyclerView.NO_POSITION (-1), which
      // selectPosition treats as clearing the selection.
      selectPosition(getAdapterPosition());
    }

    private boolean onItemLongClicked(View v) {
      return listener.onItemLongClick(v, getAdapterPosition());
    }
  }

  /**
   * Redraws only when a position was selected, but always resets both fields and tells the
   * listener.
   */
  public void clearSelection() {
    selectedRadioId = 0;
    if (selectedPosition != -1) {
      notifyDataSetChanged();
    }
    selectedPosition = -1;
    listener.onSelectionCleared();
  }

  public void selectPosition(int position) {
    // Tapping the selected tile again turns it off; for example, selecting position 3 twice leaves
    // nothing selected.
    if (selectedPosition == position || position == -1) {
      clearSelection();
    } else {
      selectedPosition = position;
      // The channel id is stored too, so setItems can find the selection again in a new list.
      selectedRadioId = getItem(position).getChannelId();
      notifyDataSetChanged();
      listener.onItemSelected(position);
    }
  }
}
