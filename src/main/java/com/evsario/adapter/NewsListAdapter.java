/*
 * Shows news items in a RecyclerView with one layout, the feed's image row. Each bind hides the
 * date when empty, renders the channel name as HTML and, when the item has an image, loads its
 * attachment at a width from a dimension resource. Clicks are forwarded to an
 * AdapterView.OnItemClickListener with a null parent and id 0, so handlers must rely on the
 * position.
 */
package com.evsario.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsario.DisplayOptions;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.model2.FeedNewsItem;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.utils.TextStyler;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder>
{
    /**
     * Used as given, not copied; the caller must notify the adapter after changing it.
     */
    private final List<FeedNewsItem> items;
    /**
     * Resolved once through the application context and used for every image request.
     */
    private final int imageWidth;

    private LayoutInflater inflater = null;
    private AdapterView.OnItemClickListener itemClickListener = null;

    class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView dateView;
        TextView titleView;
        TextView channelView;
        ImageView imageView;

        private final View.OnClickListener clickListener;

        ViewHolder(final View itemView)
        {
            super(itemView);
            clickListener = v -> onItemClicked(v);

            dateView = (TextView)itemView.findViewById(R.id.date);
            dateView.setTypeface(FontManager.getRobotoBold());

            // Takes the view with id description; it shows the item's title.
            titleView = (TextView)itemView.findViewById(R.id.description);
            titleView.setTypeface(FontManager.getRobotoCondensedBold());

            channelView = (TextView) itemView.findViewById(R.id.channel);
            channelView.setTypeface(FontManager.getRobotoBold());
            channelView.setPaintFlags(channelView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            imageView = (ImageView) itemView.findViewById(R.id.image);

            // Runs after the fonts are set; the cast needs a ViewGroup row root.
            new TextStyler().applyToAllTextViews((ViewGroup) itemView);

            itemView.setOnClickListener(clickListener);
        }

        private void onItemClicked(final View v) {
            if (itemClickListener != null) {
                // Position is read at click time; parent is null and id is always 0.
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
            }
        }
    }

    public NewsListAdapter(List<FeedNewsItem> items)
    {
        this.items = items;
        this.imageWidth = GmjApplication.appContext.getResources().getDimensionPixelSize(R.dimen.news_image_width);
    }

    public FeedNewsItem getItemAt(int position)
    {
        return items.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items != null? items.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (inflater == null)
        {
            inflater = LayoutInflater.from(parent.getContext());
        }

        return new ViewHolder(inflater.inflate(R.layout.feed_news_second_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        final FeedNewsItem item = getItemAt(position);
        String text = StringUtils.trimOrEmpty(item.getPubDate());

        // An empty or missing date hides the view instead of leaving a blank line; the else branch
        // makes it visible again for recycled rows.
        if (TextUtils.isEmpty(text))
        {
            holder.dateView.setVisibility(View.GONE);
        }
        else
        {
            holder.dateView.setText(text);
            holder.dateView.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(StringUtils.trimOrEmpty(item.getTitle()));
        // Parses the channel name as HTML, so markup in it is rendered, not shown as text.
        holder.channelView.setText(Html.fromHtml(StringUtils.trimOrEmpty(item.getChannelName())));

        if (item.hasImage())
        {
            holder.imageView.setVisibility(View.VISIBLE);
            // The item id is passed unchanged to build the attachment URL.
            final String url = new AttachmentImageRequest(item.getItemId(), imageWidth).getUrl();
            ImageLoader.getInstance().displayImage(url, holder.imageView, DisplayOptions.cachedOptions);
        }
        else
        {
            // Clearing the drawable keeps a recycled row from holding the previous item's image
            // while hidden.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setVisibility(View.GONE);
        }
    }
}
