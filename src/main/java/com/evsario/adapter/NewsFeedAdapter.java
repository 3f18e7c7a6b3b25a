/*
 * Renders a news feed in a RecyclerView with three layouts chosen only by position: position 0
 * gets a large first row, positions 1 to 3 an image row that shows the title as its description,
 * and the rest a plain row with alternating backgrounds. replaceNews diffs the new list against
 * the held one with DiffUtil, swaps the contents and dispatches granular updates. Images are
 * loaded through a posted runnable, using the item's absolute id and a width from ToastUtil. Every
 * row's click goes to one View.OnClickListener, and the row's tag holds its FeedNewsItem.
 */
package com.evsario.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.DisplayOptions;
import com.evsario.ToastUtil;
import com.evsario.gmj.R;
import com.evsario.model2.FeedNewsItem;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.utils.TextStyler;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Owned by the adapter: replaceNews copies references into it, so later changes to the
     * caller's list do not reach it.
     */
    private final List<FeedNewsItem> items = new ArrayList<>();
    private final Object lock = new Object();

    /**
     * Created from the first parent's context and reused for every later row.
     */
    private LayoutInflater inflater = null;
    private View.OnClickListener itemClickListener = null;

    /**
     * Non-static so a click reads the adapter's current itemClickListener, which may be set after
     * rows exist.
     */
    private class NewsViewHolder extends RecyclerView.ViewHolder
    {
        TextView dateView;
        TextView titleView;
        TextView channelView;
        TextView descriptionView;

        private View.OnClickListener clickListener;

        NewsViewHolder(final View itemView)
        {
            super(itemView);
            clickListener = v -> onItemClicked(v);

            final TextStyler textStyler = new TextStyler();
            dateView = (TextView)itemView.findViewById(R.id.date);
            dateView.setTypeface(FontManager.getRobotoRegular());
            textStyler.applyStyle(dateView);

            descriptionView = (TextView) itemView.findViewById(R.id.description);
            descriptionView.setTypeface(FontManager.getRobotoRegular());
            textStyler.applyStyle(descriptionView);

            titleView = (TextView)itemView.findViewById(R.id.title);
            // The image row never has its title set, while the first and plain rows do, so only
            // the latter two layouts need a title view.
            if (titleView != null)
            {
                titleView.setTypeface(FontManager.getRobotoCondensedBold());
                textStyler.applyStyle(titleView);
            }

            channelView = (TextView) itemView.findViewById(R.id.channel);
            channelView.setTypeface(FontManager.getRobotoRegular());
            channelView.setPaintFlags(channelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textStyler.applyStyle(channelView);

            itemView.setOnClickListener(clickListener);
        }

        private void onItemClicked(final View v) {
            // Clicks before setOnClickListener, or after it is cleared, are dropped.
            if (itemClickListener != null) {
                itemClickListener.onClick(v);
            }
        }
    }

    private class ImageNewsViewHolder extends NewsViewHolder
    {
        ImageView imageView;

        ImageNewsViewHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
        }
    }

    /**
     * Adds nothing but its type, which onBindViewHolder uses to choose the first-row binding.
     */
    private class FirstNewsViewHolder extends ImageNewsViewHolder
    {
        FirstNewsViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    public FeedNewsItem getItemAt(int position)
    {
        return items.get(position);
    }

    public void setOnClickListener(View.OnClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Position ids; rows are matched across updates through DiffUtil, not these ids.
        return position;
    }

    // 0: first item, 1: next three items with image, 2: all other items
    @Override
    public int getItemViewType(int position)
    {
        if (position < 1)
        {
            return 0;
        }
        else if (position < 4)
        {
            return 1;
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (inflater == null)
        {
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (viewType == 0)
        {
            return new FirstNewsViewHolder(inflater.inflate(R.layout.feed_news_first_item, parent, false));
        }
        else if (viewType == 1)
        {
            return new ImageNewsViewHolder(inflater.inflate(R.layout.feed_news_second_item, parent, false));
        }

        return new NewsViewHolder(inflater.inflate(R.layout.feed_news_other_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FeedNewsItem item = getItemAt(position);
        holder.itemView.setTag(item);

        // FirstNewsViewHolder extends ImageNewsViewHolder, so it must be tested first or the first
        // row would be bound as an image row.
        if (holder instanceof FirstNewsViewHolder)
        {
            bindFirstItem((FirstNewsViewHolder)holder, item);
        }
        else if (holder instanceof ImageNewsViewHolder)
        {
            bindSecondItem((ImageNewsViewHolder)holder, item);
        }
        else
        {
            bindOtherItem((NewsViewHolder)holder, item);
        }
    }

    private void bindFirstItem(FirstNewsViewHolder viewHolder, FeedNewsItem item)
    {
        // The absolute id, not the signed one, is what goes into the image request URL.
        final long id = Math.abs(item.getItemId());

        viewHolder.dateView.setText(StringUtils.trimOrEmpty(item.getPubDate()));
        viewHolder.descriptionView.setText(StringUtils.trimOrEmpty(item.getText()));
        viewHolder.titleView.setText(StringUtils.trimOrEmpty(item.getTitle()));
        viewHolder.channelView.setText(StringUtils.trimOrEmpty(item.getChannelName()));

        if (item.hasImage())
        {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            // The load runs later from the view's message queue rather than inside the bind.
            viewHolder.imageView.post(() -> loadFirstImage(id, viewHolder));
        }
        else
        {
            viewHolder.imageView.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the attachment URL from the id and ToastUtil.getWidth() and loads it with the shared
     * cached options.
     */
    private static void loadFirstImage(long id, final FirstNewsViewHolder viewHolder)
    {
        final String url = new AttachmentImageRequest(id, ToastUtil.getWidth()).getUrl();
        ImageLoader.getInstance().displayImage(url, viewHolder.imageView, DisplayOptions.cachedOptions);
    }

    private void bindSecondItem(ImageNewsViewHolder viewHolder, FeedNewsItem item)
    {
        final long id = Math.abs(item.getItemId());

        viewHolder.dateView.setText(StringUtils.trimOrEmpty(item.getPubDate()));
        viewHolder.channelView.setText(StringUtils.trimOrEmpty(item.getChannelName()));
        // This layout shows the title in the description view and omits the item text.
        viewHolder.descriptionView.setText(StringUtils.trimOrEmpty(item.getTitle()));

        if (item.hasImage())
        {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.post(() -> loadSecondImage(id, viewHolder));
        }
        else
        {
            viewHolder.imageView.setVisibility(View.GONE);
        }
    }
    private static void loadSecondImage(long id, final ImageNewsViewHolder viewHolder)
    {
        final String url = new AttachmentImageRequest(id, ToastUtil.getWidth()).getUrl();
        ImageLoader.getInstance().displayImage(url, viewHolder.imageView, DisplayOptions.cachedOptions);
    }

    private void bindOtherItem(NewsViewHolder viewHolder, FeedNewsItem item)
    {
        viewHolder.dateView.setText(StringUtils.trimOrEmpty(item.getPubDate()));
        viewHolder.descriptionView.setText(StringUtils.trimOrEmpty(item.getText()));
        viewHolder.titleView.setText(StringUtils.trimOrEmpty(item.getTitle()));
        viewHolder.channelView.setText(StringUtils.trimOrEmpty(item.getChannelName()));

        // Alternate background for every second plain item
        if ((viewHolder.getAdapterPosition() - 4) % 2 == 1)
        {
            if (AppPrefs.isDayMode())
            {
                viewHolder.itemView.setBackgroundColor(AndroidUtils.getColor(R.color.feed_news_even_day));
            }
            else
            {
                viewHolder.itemView.setBackgroundColor(AndroidUtils.getColor(R.color.feed_news_even_night));
            }
        }
        else
        {
            // Reset explicitly so a recycled tinted row does not keep its color.
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void replaceNews(final List<FeedNewsItem> newItems)
    {
        // The diff reads the old contents, so it must be computed before items is cleared.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback()
        {
            @Override
            public int getOldListSize()
            {
                return items.size();
            }

            @Override
            public int getNewListSize()
            {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
            {
                // Rows match by item id, so a changed item with the same id is moved or updated
                // rather than removed and inserted.
                return items.get(oldItemPosition).getItemId() == newItems.get(newItemPosition).getItemId();
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
            {
                // Contents count as equal only for the same item, title and text at the same
                // position, since a row's layout and background follow its position.
                return oldItemPosition == newItemPosition && areItemsTheSame(oldItemPosition, newItemPosition)
                        && TextUtils.equals(items.get(oldItemPosition).getTitle(), newItems.get(newItemPosition).getTitle())
                        && TextUtils.equals(items.get(oldItemPosition).getText(), newItems.get(newItemPosition).getText());
            }
        });

        // Swapped after the diff and before dispatch, so RecyclerView reads the new sizes and
        // items when it applies the updates.
        items.clear();
        items.addAll(newItems);

        result.dispatchUpdatesTo(this);
    }
}
