/*
 * Shows radio channels in a RecyclerView where at most one channel, tracked by its channel id, is
 * expanded into a larger row with up to four stream buttons and a favorite star. A row click calls
 * toggleSelection, which changes selectedId and notifies only the old and new rows;
 * getItemViewType then reports 1 or 0 so those rows are recreated or rebound with the matching
 * layout. setItems drops the selection when the selected channel is no longer present. Colors are
 * fixed from the day/night preference in the constructor, and every user action reaches the
 * ItemListener as an adapter position.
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
import com.evsario.gmj.R;
import com.evsario.tv.data.Channel;
import com.evsario.tv.data.Stream;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.view.CheckableButton;
import com.evsario.view.MarqueeTextView;

import java.util.Arrays;
import java.util.List;

public class ExpandableStationAdapter extends ItemListAdapter<ExpandableStationAdapter.ItemViewHolder>
{
    private static final String TAG = ExpandableStationAdapter.class.getSimpleName();

    /**
     * Colors resolved once per adapter and handed to every view holder, so rows never look them up
     * while binding.
     */
    static class Palette
    {
        int title;
        int divider;
        int backgroundColor;
    }

    /**
     * Shared by all rows: the play-arrow drawable shows while a logo loads and when it fails, and
     * resetViewBeforeLoading clears a recycled row's previous logo before the new one arrives.
     */
    private static final com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .cacheOnDisk(true)
            .cacheInMemory(true)
            .resetViewBeforeLoading(true)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400, true, false, false))
            .showImageOnLoading(R.drawable.radio_ic_av_play_arrow)
            .showImageOnFail(R.drawable.radio_ic_av_play_arrow)
            .considerExifParams(true)
            .build();

    private final Palette palette;
    private final ItemListener listener;

    /**
     * Channel id of the expanded row, 0 when none; an id rather than a position, so the selection
     * stays on the same channel when rows move.
     */
    private int selectedId;

    /**
     * Every callback receives an adapter position, not a channel id; the caller resolves the
     * channel through the adapter.
     */
    public interface ItemListener {
        void onItemExpanded(int position);
        void onSelectionCleared();
        boolean onItemLongClick(View view, int position);
        void onButtonClick(int position, int buttonIndex);
        void onFavoriteClick(int position);
    }

    /**
     * No-op fallback so the adapter can call the listener without null checks.
     */
    public static class EmptyItemListener implements ItemListener {

        @Override
        public void onItemExpanded(int position) {
        }

        @Override
        public void onSelectionCleared() {
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return false;
        }

        @Override
        public void onButtonClick(int position, int buttonIndex) {
        }

        @Override
        public void onFavoriteClick(int position) {
        }
    }

    public ExpandableStationAdapter(ItemListener listener)
    {
        this.listener = listener != null ? listener : new EmptyItemListener();
        final Palette palette = new Palette();

        // The mode is read only here, so a change of day/night mode needs a new adapter to take
        // effect.
        if (AppPrefs.isDayMode())
        {
            palette.title = AndroidUtils.getColor(R.color.radio_station_name_day);
            palette.divider = AndroidUtils.getColor(R.color.radio_list_divider_day);
            palette.backgroundColor = AndroidUtils.getColor(R.color.radio_station_background_day);
        }
        else
        {
            palette.title = AndroidUtils.getColor(R.color.radio_station_name_night);
            palette.divider = AndroidUtils.getColor(R.color.radio_list_divider_night);
            palette.backgroundColor = AndroidUtils.getColor(R.color.radio_station_background_night);
        }

        this.palette = palette;
    }

    @Override
    public int getItemViewType(int position) {
        final Channel item = getItem(position);

        // The selected station is shown expanded
        if (item.getChannelId() == selectedId) {
            // Type 1 selects the expanded layout in onCreateViewHolder and the stream/favorite
            // binding in onBindViewHolder; both must agree on this value.
            return 1;
        }

        return 0;
    }

    @Override
    public void setItems(List<Channel> items) {
        // Runs after super.setItems, so the lookup works on the new list.
        super.setItems(items);
        // With nothing selected, selectedId is 0, so unless a channel has id 0 this also resets
        // and calls onSelectionCleared on every setItems.
        clearStaleSelection();
    }

    @Override
    public long getItemId(int position) {
        // Channel ids, so a row keeps its id when the list is reordered.
        return getItem(position).getChannelId();
    }

    @Override
    public ExpandableStationAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view;

        // Expanded rows get ExpandedViewHolder, which the cast in onBindViewHolder depends on.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.radio_expanded_list_item, parent, false);
            return new ExpandedViewHolder(view, palette, listener, this);
        }

        view = inflater.inflate(R.layout.radio_list_item, parent, false);
        return new ItemViewHolder(view, palette, listener, this);
    }

    @Override
    public void onBindViewHolder(ExpandableStationAdapter.ItemViewHolder holder, int position)
    {
        final Channel item = getItem(position);

        holder.titleView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());

        // Every row loads its logo, whether collapsed or expanded.
        ImageLoader.getInstance().displayImage(item.getLogo(), holder.imageView, options);

        if (getItemViewType(position) == 1) {
            final ExpandedViewHolder expandedViewHolder = (ExpandedViewHolder) holder;
            final List<Stream> streams = item.getStreams();
            int i;

            // Example: with two streams, buttons 0 and 1 show those stream names (or the play
            // label when a name is empty) and buttons 2 and 3 are hidden; streams past the fourth
            // get no button.
            for (i = 0; i < expandedViewHolder.buttons.size(); ++i) {
                final Button button = expandedViewHolder.buttons.get(i);

                if (i < streams.size()) {
                    final String name = streams.get(i).getName();
                    if (TextUtils.isEmpty(name)) {
                        button.setText(R.string.radio_play);
                    }
                    else {
                        button.setText(name);
                    }
                    button.setVisibility(View.VISIBLE);
                }
                else {
                    button.setVisibility(View.GONE);
                }
            }

            // The icon only reflects the item's flag; a star click just reports the position, so
            // the item must be updated and rebound elsewhere for the icon to change.
            if (item.isFavorite()) {
                expandedViewHolder.favoriteButton.setImageResource(R.drawable.ic_ab_starred_active);
            }
            else {
                expandedViewHolder.favoriteButton.setImageResource(R.drawable.ic_ab_starred);
            }
        }
    }

    /**
     * Needed after a list swap because the selected channel may have been removed, leaving no row
     * to expand.
     */
    private void clearStaleSelection() {
        if (indexOfId(selectedId) < 0) {
            resetSelection();
        }
    }
    /**
     * Linear scan returning the first index whose channel id matches, or -1 when none does.
     */
    private int indexOfId(int id) {
        final List<Channel> list = getItems();

        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getChannelId() == id) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Clears the selection and collapses its row; onSelectionCleared fires even when nothing was
     * selected.
     */
    private void resetSelection()
    {
        final int oldId = selectedId;

        // Set before the refresh so the rebound row already reports view type 0.
        selectedId = 0;
        // Finds nothing, and notifies nothing, when the old channel is gone from the list.
        refreshItemById(oldId);
        listener.onSelectionCleared();
    }
    private void refreshItemById(int id) {
        final int index = indexOfId(id);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
    /**
     * Example: A is expanded and B is clicked: selectedId becomes B's id, A's and B's rows are
     * notified, A collapses, B expands, then onItemExpanded gets B's position. Clicking B again
     * collapses it; NO_POSITION always clears.
     */
    public void toggleSelection(int position)
    {
        if (position != RecyclerView.NO_POSITION) {
            final Channel item = getItem(position);

            if (item.getChannelId() == selectedId) {
                resetSelection();
            }
            else {
                final int oldId = selectedId;

                selectedId = item.getChannelId();
                // When nothing was selected, oldId is 0 and normally matches no row, so only the
                // new row refreshes.
                refreshItemById(oldId);
                refreshItemById(selectedId);
                listener.onItemExpanded(position);
            }
        }
        else {
            resetSelection();
        }
    }

    /**
     * Base holder for both layouts: fonts, colors and click handlers are set once at creation, and
     * the adapter position is read at click time because the bound position can change afterwards.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView descriptionView;
        ImageView imageView;

        public ItemViewHolder(final View itemView, final Palette palette, final ItemListener listener, final ExpandableStationAdapter adapter)
        {
            super(itemView);
            final Typeface typeface = FontManager.getRobotoCondensedRegular();

            titleView = (TextView) itemView.findViewById(R.id.title);
            titleView.setTypeface(typeface);
            titleView.setTextColor(palette.title);

            descriptionView = (TextView) itemView.findViewById(R.id.description);
            descriptionView.setTypeface(typeface);

            itemView.findViewById(R.id.divider).setBackgroundColor(palette.divider);

            imageView = (ImageView) itemView.findViewById(R.id.image);

            itemView.setOnClickListener(v -> onItemClicked(adapter, v));

            itemView.setOnLongClickListener(v -> onItemLongClicked(listener, v));
        }

        private void onItemClicked(final ExpandableStationAdapter adapter, final View v) {
            // RecyclerView returns NO_POSITION while the holder is unbound or its position is
            // pending an update; such clicks are ignored.
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.toggleSelection(position);
            }
        }

        private boolean onItemLongClicked(final ItemListener listener, final View v) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                return listener.onItemLongClick(v, position);
            }

            return false;
        }
    }

    /**
     * The expanded layout must provide a MarqueeTextView as the description and four
     * CheckableButtons, since the casts here assume both.
     */
    static class ExpandedViewHolder extends ItemViewHolder
    {
        List<CheckableButton> buttons;
        ImageView favoriteButton;

        public ExpandedViewHolder(final View itemView, final Palette palette, final ItemListener listener, final ExpandableStationAdapter adapter) {
            super(itemView, palette, listener, adapter);

            itemView.setBackgroundColor(palette.backgroundColor);
            ((MarqueeTextView)descriptionView).startMarquee();

            favoriteButton = (ImageView) itemView.findViewById(R.id.action_favorite);
            favoriteButton.setOnClickListener(v -> onFavoriteClicked(listener, v));

            // The index of each button in this list is the buttonIndex reported on click, and it
            // matches the stream index used in onBindViewHolder.
            buttons = Arrays.asList(
                (CheckableButton)itemView.findViewById(R.id.button1),
                (CheckableButton)itemView.findViewById(R.id.button2),
                (CheckableButton)itemView.findViewById(R.id.button3),
                (CheckableButton)itemView.findViewById(R.id.button4));

            final Typeface typeface = FontManager.getRobotoMedium();
            for (int i = 0; i < buttons.size(); ++i) {
                final Button button = buttons.get(i);
                button.setTypeface(typeface);

                // Copies the loop counter into a final local so each lambda captures its own
                // index.
                final int index = i;
                button.setOnClickListener(v -> onButtonClicked(listener, index, v));
            }
        }

        private void onFavoriteClicked(final ItemListener listener, final View view) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onFavoriteClick(position);
            }
        }

        private void onButtonClicked(final ItemListener listener, final int index, final View view) {
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onButtonClick(position, index);
            }
        }
    }
}
