/*
 * Shows one news item as a scrolling text card with an optional image or attachment link. A sticky
 * header takes over the title once it scrolls under the app bar. The item is picked by index from
 * the cached channel news or from cached search results. Tapping the image or the attachment link
 * starts a download, and onDownloaded opens the saved file in an external viewer through a
 * FileProvider uri. A long press on the body copies the title and body, and the share item sends
 * the text.
 */
package com.evsario.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;
import com.evsario.DisplayOptions;
import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.gmj.GmjActivity;
import com.evsario.gmj.R;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.DensityUtils;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;
import com.evsario.view.StickyScrollView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class NewsCardFragment extends MediaDownloadFragment implements StickyScrollView.OnStickyListener {

    private View stickyHeader;

    private TextView titleView;
    private TextView dateView;
    private TextView bodyView;
    private TextView attachmentView;

    private TextView stickyTitle;

    /**
     * Read once at construction; 0 selects the day title colour and any other value the night one.
     */
    private int theme = AppPrefs.getColorScheme();

    private PhotoView imageView;

    private long channelId;
    private long itemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here "ID" is a channel id, and -1 makes a search cover all channels.
        channelId = getArguments().getLong("ID");
        View mainView = inflater.inflate(R.layout.news_card_layout, container, false);

        StickyScrollView scrollView = (StickyScrollView) mainView.findViewById(R.id.scroll_view);
        scrollView.setStickyListener(this);
        // The scroll view only reports sticky events. This fragment shows its own stickyHeader
        // instead of a drawn copy, so the drawn view and its shadow are turned off.
        scrollView.setShouldDrawStickyView(false);
        scrollView.setShadowHeight(0);

        stickyHeader = mainView.findViewById(R.id.sticky_header);
        // The header takes the same 4dp elevation that onStickyViewDetached gives back to the app
        // bar.
        ViewCompat.setElevation(stickyHeader, DensityUtils.dpToPx(4.0f));
        stickyTitle = (TextView) mainView.findViewById(R.id.sticky_title);
        stickyTitle.setTypeface(FontManager.getRobotoCondensedBold());

        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // image
        imageView = (PhotoView) view.findViewById(R.id.image);
        imageView.setMaximumScale(16.0f);

        dateView = (TextView) view.findViewById(R.id.date);
        dateView.setTypeface(FontManager.getRobotoRegular());
        getTextStyler().applyStyle(dateView);

        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setTypeface(FontManager.getRobotoBold());
        getTextStyler().applyStyle(titleView);

        bodyView = (TextView) view.findViewById(R.id.text);
        bodyView.setTypeface(FontManager.getRobotoRegular());
        getTextStyler().applyStyle(bodyView);

        attachmentView = (TextView) view.findViewById(R.id.attachment);
        attachmentView.setTypeface(FontManager.getRobotoRegular());
        AndroidUtils.underline(attachmentView);
        getTextStyler().applyStyle(attachmentView);

        // A long press on the body copies the title and body together.
        bodyView.setOnLongClickListener(this::copyContent);

        int colorDay = AndroidUtils.getColor(R.color.news_card_title_day);
        int colorNight = AndroidUtils.getColor(R.color.news_card_title_night);
        if (theme == 0) {
            titleView.setTextColor(colorDay);
            dateView.setTextColor(colorDay);
        } else {
            titleView.setTextColor(colorNight);
            dateView.setTextColor(colorNight);
        }

        // A "DATA" index past the end of the list falls back to the first item, in both branches.
        // An empty list leaves every view unbound and itemId at 0.
        position = getArguments().getInt("DATA", 0);
        String query = getArguments().getString("SEARCH");
        if (TextUtils.isEmpty(query)) {
            List<NewsItem> news = DataCache.getInstance().getChannelNews(channelId);
            if (position < news.size()) {
                NewsItem newsItem = news.get(position);
                itemId = newsItem.getItemId();
                bindNews(newsItem);
            } else if (news.size() > 0) {
                NewsItem newsItem = news.get(0);
                itemId = newsItem.getItemId();
                bindNews(newsItem);
            }
        } else {
            List<FeedNewsItem> items;
            if (channelId == -1) {
                items = DataCache.getInstance().getItems(query);
            } else {
                items = DataCache.getInstance().getItemsFor(channelId, query);
            }
            if (items.size() > 0) {
                FeedNewsItem newsItem = items.get(position < items.size() ? position : 0);
                itemId = newsItem.getItemId();
                bindSearchResult(newsItem);
            }
        }
    }

    /**
     * Consumes the long click only when the copy succeeds; on failure it returns false, so the
     * press falls through to default handling.
     */
    private boolean copyContent(View view) {
        boolean success = AndroidUtils.copyToClipboard(titleView.getText(), bodyView.getText());
        if (success) {
            ToastUtil.showToast(R.string.text_copied_to_clipboard);
            return true;
        }
        return false;
    }

    /**
     * The date and title are trimmed, but the body text is set as given.
     */
    private void bindNews(NewsItem newsItem) {
        dateView.setText(StringUtils.trimOrEmpty(newsItem.getPubDate()));

        String title = StringUtils.trimOrEmpty(newsItem.getTitle());
        titleView.setText(title);
        // Updates the sticky title too, so it matches the title when the header appears.
        if (stickyTitle != null) {
            stickyTitle.setText(title);
        }
        setAttachmentInfo(newsItem.getAttachName(), newsItem.getAttachType());
        bodyView.setText(newsItem.getText());
        // An item with an image attachment shows the image; otherwise the image view is removed
        // from the layout, and the attachment link may be shown instead.
        if (newsItem.hasImageAttachment()) {
            imageView.setOnViewTapListener((view, x, y) -> onImageTap(newsItem, view, x, y));
            ImageLoader.getInstance().displayImage(imageUrl(newsItem.getItemId()), imageView, DisplayOptions.cachedOptions);
        } else {
            imageView.setVisibility(View.GONE);
            // The link appears only when there is a name or type and a positive size: type
            // "application/pdf" with size 1200 shows it, and size 0 hides it.
            if (hasAttachment(newsItem) && newsItem.getAttachmentSize() > 0) {
                attachmentView.setOnClickListener(view -> onAttachmentTap(newsItem, view));
                attachmentView.setVisibility(View.VISIBLE);
            } else {
                attachmentView.setVisibility(View.GONE);
            }
        }
        try {
            Linkify.addLinks(bodyView, Linkify.WEB_URLS);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The view and tap coordinates are ignored; any tap on the image downloads the item's file.
     */
    private void onImageTap(NewsItem newsItem, View view, float x, float y) {
        downloadNews(newsItem);
    }

    private void onAttachmentTap(NewsItem newsItem, View view) {
        downloadNews(newsItem);
    }

    private void bindSearchResult(FeedNewsItem newsItem) {
        dateView.setText(StringUtils.trimOrEmpty(newsItem.getPubDate()));
        String title = StringUtils.trimOrEmpty(newsItem.getTitle());
        titleView.setText(title);
        if (stickyTitle != null) {
            stickyTitle.setText(title);
        }
        setAttachmentInfo(newsItem.getAttachName(), newsItem.getAttachType());
        bodyView.setText(newsItem.getText());
        // Search results use hasImage rather than hasImageAttachment, but otherwise follow the
        // same image-or-link rules as bindNews.
        if (newsItem.hasImage()) {
            imageView.setOnViewTapListener((view, x, y) -> onSearchImageTap(newsItem, view, x, y));
            ImageLoader.getInstance().displayImage(imageUrl(newsItem.getItemId()), imageView, DisplayOptions.cachedOptions);
        } else {
            imageView.setVisibility(View.GONE);
            if (hasAttachment(newsItem) && newsItem.getAttachmentSize() > 0) {
                attachmentView.setOnClickListener(view -> onSearchAttachmentTap(newsItem, view));
                attachmentView.setVisibility(View.VISIBLE);
            } else {
                attachmentView.setVisibility(View.GONE);
            }
        }
        Linkify.addLinks(bodyView, Linkify.WEB_URLS);
    }

    private void onSearchImageTap(FeedNewsItem newsItem, View view, float x, float y) {
        downloadSearchResult(newsItem);
    }

    private void onSearchAttachmentTap(FeedNewsItem newsItem, View view) {
        downloadSearchResult(newsItem);
    }

    private String imageUrl(long itemId) {
        return new AttachmentImageRequest(itemId, ToastUtil.getWidth()).getUrl();
    }

    /**
     * INVISIBLE keeps the title's space, so the content does not shift. Setting the app bar to 0
     * elevation leaves the header's shadow as the only one.
     */
    @Override
    public void onStickyViewAttached(View stickyView) {
        titleView.setVisibility(View.INVISIBLE);
        stickyHeader.setVisibility(View.VISIBLE);
        GmjActivity activity = getGmjActivity();
        // The activity can be null while the fragment is detached, and then the app bar is left
        // alone.
        if (activity != null) {
            ViewCompat.setElevation(activity.getAppBar(), 0.0f);
        }
    }

    @Override
    public void onStickyViewDetached(View stickyView) {
        // Reverses the attach step and gives the app bar back its 4dp elevation.
        stickyHeader.setVisibility(View.INVISIBLE);
        titleView.setVisibility(View.VISIBLE);
        GmjActivity activity = getGmjActivity();
        if (activity != null) {
            ViewCompat.setElevation(activity.getAppBar(), DensityUtils.dpToPx(4.0f));
        }
    }

    @Override
    protected void onDownloaded(File file) {
        // The intent opens the file in a viewer with ACTION_VIEW, although the variable is named
        // for sharing.
        Intent shareIntent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri = android.support.v4.content.FileProvider.getUriForFile(getContext(), "com.evsario.gmj.provider", file);
        shareIntent.setData(contentUri);
        // The viewer may read the file only through this grant.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(mediaType) && mediaType.indexOf("/") > 0) {
            // setType() alone would clear the data uri set above
            shareIntent.setDataAndType(contentUri, mediaType.substring(0, mediaType.indexOf("/") + 1) + "*");
        }

        // The download can finish after the fragment detaches, and then nothing is started.
        if (getContext() != null) {
            AndroidUtils.startActivitySafely(getContext(), shareIntent);
        }
    }

    /**
     * True when either the name or the type is non-empty. The second overload applies the same
     * rule to search results.
     */
    private boolean hasAttachment(NewsItem item) {
        String attachName = item.getAttachName();
        if (!TextUtils.isEmpty(attachName)) {
            return true;
        }

        String attachType = item.getAttachType();
        return !TextUtils.isEmpty(attachType);

    }

    private boolean hasAttachment(FeedNewsItem item) {
        String attachName = item.getAttachName();
        if (!TextUtils.isEmpty(attachName)) {
            return true;
        }

        String attachType = item.getAttachType();
        return !TextUtils.isEmpty(attachType);

    }

    /**
     * Sets the fileName and mediaType that onDownloaded uses. With no name, itemId 42 and
     * "image/png" give "attachment_42.png". With no type, "photo.jpg" gives "image/jpeg". Both
     * present, or both empty, are kept as they are.
     */
    private void setAttachmentInfo(String attachName, String attachType) {
        String normFileName = StringUtils.nullToEmpty(attachName);
        String normMediaType = StringUtils.nullToEmpty(AndroidUtils.normalizeMimeType(attachType));
        if (TextUtils.isEmpty(normFileName) && normMediaType.length() > 0) { // have type, but no name
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(normMediaType);
            if (ext != null) {
                normFileName = String.format(Locale.US, "attachment_%d.%s", itemId, ext);
            }
        } else if (TextUtils.isEmpty(normMediaType) && normFileName.contains(".")) { // have name, but no type
            String ext = MimeTypeMap.getFileExtensionFromUrl(normFileName);
            if (ext != null) {
                normMediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        this.fileName = normFileName;
        this.mediaType = normMediaType;
    }


    /**
     * News items and search results both download the same item-id image URL; the two methods
     * differ only in the item type they take.
     */
    private void downloadNews(NewsItem newsItem) {
        download(imageUrl(newsItem.getItemId()));
    }

    private void downloadSearchResult(FeedNewsItem newsItem) {
        download(imageUrl(newsItem.getItemId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled; false leaves other items to other handlers.
        if (item.getItemId() != R.id.share) {
            return false;
        }

        // The shared text is the trimmed body, a blank line, then the share_info string, with the
        // title as the subject.
        String text = StringUtils.trimOrEmpty(bodyView.getText().toString());
        String fullText = text + "\n\n" + getString(R.string.share_info);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, titleView.getText());
        shareIntent.putExtra(Intent.EXTRA_TEXT, fullText);
        shareIntent.setType("text/plain");
        AndroidUtils.startActivitySafely(getContext(), shareIntent);
        return true;
    }
}
