/*
 * Shows one news item as a zoomable full-screen image, with its date, title and body on a
 * translucent panel over it. The item is picked by index from the cached channel news or from
 * cached search results. Binding a channel item starts a download of its attachment image, and
 * onDownloaded loads the saved file into the PhotoView. Tapping the image shows the text panel and
 * fades it out three seconds later. setAttachmentInfo fills the fileName and mediaType that the
 * share action uses to send the downloaded file.
 */
package com.evsario.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.github.chrisbanes.photoview.PhotoView;
import com.evsario.DisplayOptions;
import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.gmj.GmjApplication;
import com.evsario.gmj.R;
import com.evsario.request.AttachmentImageRequest;
import com.evsario.utils.AndroidUtils;
import com.evsario.utils.AnimationListener;
import com.evsario.utils.AppPrefs;
import com.evsario.utils.FontManager;
import com.evsario.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class ImageCardFragment extends MediaDownloadFragment {

    private TextView bodyView;
    private TextView dateView;
    private TextView titleView;
    private long itemId;
    private long channelId;

    /**
     * Read once when the fragment is constructed; 0 gives the text panel a dark translucent
     * background and any other value a light one.
     */
    private int theme = AppPrefs.getColorScheme();

    private PhotoView imageView;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Here "ID" is a channel id, and -1 makes a search cover all channels.
        channelId = getArguments().getLong("ID");
        View mainView = inflater.inflate(R.layout.image_card_layout, container, false);

        View textPanel = mainView.findViewById(R.id.text_container);
        if (theme == 0) {
            textPanel.setBackgroundColor(AndroidUtils.getColor(R.color.black_semitransparent));
        } else {
            textPanel.setBackgroundColor(AndroidUtils.getColor(R.color.white_semitransparent));
        }
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onImageTap can find the text panel again.
        this.rootView = view;

        // image screen
        imageView = (PhotoView) view.findViewById(R.id.image);
        // Allows zooming up to sixteen times the fitted size.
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

        // A "DATA" index past the end falls back to the first item, in both branches. An empty list
        // leaves the views unbound.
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
                // Clamps the index the same way as the news branch, e.g. position 7 with 3 results
                // binds result 0.
                FeedNewsItem newsItem = items.get(position < items.size() ? position : 0);
                itemId = newsItem.getItemId();
                bindSearchResult(newsItem);
            }
        }
    }

    /**
     * itemId is assigned before this call, because setAttachmentInfo uses it to build a generated
     * file name. Only channel news gets the tap listener and starts the image download; search
     * results bind text alone.
     */
    private void bindNews(NewsItem newsItem) {
        dateView.setText(StringUtils.trimOrEmpty(newsItem.getPubDate()));
        String title = StringUtils.trimOrEmpty(newsItem.getTitle());
        titleView.setText(title);
        setAttachmentInfo(newsItem.getAttachName(), newsItem.getAttachType());
        bodyView.setText(StringUtils.trimOrEmpty(newsItem.getText()));
        imageView.setOnViewTapListener(this::onImageTap);
        downloadNews(newsItem);
        // A failure of Linkify for any reason is printed, and the body is left as plain text.
        try {
            Linkify.addLinks(bodyView, Linkify.WEB_URLS);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each tap shows the panel and posts its own hide 3000 ms later, so a second tap does not
     * delay the first fade.
     */
    private void onImageTap(View view, float x, float y) {
        View textPanel = rootView.findViewById(R.id.text_container);
        textPanel.setVisibility(View.VISIBLE);
        view.postDelayed(() -> hideTextLater(textPanel), 3000);
    }

    private static void hideTextLater(View view) {
        fadeOut(view, 500);
    }

    private void bindSearchResult(FeedNewsItem newsItem) {
        dateView.setText(StringUtils.trimOrEmpty(newsItem.getPubDate()));
        String title = StringUtils.trimOrEmpty(newsItem.getTitle());
        titleView.setText(title);
        setAttachmentInfo(newsItem.getAttachName(), newsItem.getAttachType());
        bodyView.setText(StringUtils.trimOrEmpty(newsItem.getText()));
        Linkify.addLinks(bodyView, Linkify.WEB_URLS);
    }

    /**
     * The image request is sized by the width from ToastUtil.getWidth() and keyed by the item id.
     */
    private String imageUrl(long itemId) {
        return new AttachmentImageRequest(itemId, ToastUtil.getWidth()).getUrl();
    }

    /**
     * A null view is ignored. The alpha eases from 1 to 0 over the given milliseconds.
     */
    public static void fadeOut(final View view, int duration) {
        if (view == null) {
            return;
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(duration);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // An alpha animation does not keep its end state, so the view is made INVISIBLE
                // afterwards to stay hidden while keeping its layout space.
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(fadeOut);
    }

    @Override
    protected void onDownloaded(File file) {
        // Turns the absolute path into a file-scheme URI that ImageLoader can read, and the
        // uncached options keep the decoded image out of its caches.
        String url = com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
        ImageLoader.getInstance().displayImage(url, imageView, DisplayOptions.uncachedOptions);
    }

    /**
     * With no name but a type, the extension is taken from the type: itemId 42 and "image/png"
     * give "attachment_42.png". With no type but a dotted name, the type is taken from the
     * extension: "photo.jpg" gives "image/jpeg". When both are present or both are empty, they are
     * kept as they are.
     */
    private void setAttachmentInfo(String attachName, String attachType) {
        String normFileName = StringUtils.nullToEmpty(attachName);
        String normMediaType = StringUtils.nullToEmpty(AndroidUtils.normalizeMimeType(attachType));
        if (TextUtils.isEmpty(normFileName) && normMediaType.length() > 0) { // have type, but no name
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(normMediaType);
            if (ext != null) {
                // Locale.US keeps the digits of the id in ASCII, whatever the device locale.
                normFileName = String.format(Locale.US, "attachment_%d.%s", itemId, ext);
            }
        } else if (TextUtils.isEmpty(normMediaType) && normFileName.contains(".")) { // have name, but no type
            String ext = MimeTypeMap.getFileExtensionFromUrl(normFileName);
            if (ext != null) {
                // MimeTypeMap returns null for an unknown extension, so mediaType can end up null.
                normMediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
        }
        this.fileName = normFileName;
        this.mediaType = normMediaType;
    }

    protected void downloadNews(NewsItem newsItem) {
        // The download is keyed by the same item-sized URL that imageUrl builds.
        download(imageUrl(newsItem.getItemId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled; false leaves other items to other handlers.
        if (item.getItemId() != R.id.share) {
            return false;
        }
        // An empty fileName makes share do nothing, although it still reports the item as handled.
        if (!TextUtils.isEmpty(fileName)) {
            // Looks for the file under fileName in the app cache directory, and shares it through
            // the app's FileProvider authority.
            File file = new File(GmjApplication.getAppCacheDir(), fileName);
            Uri uri = android.support.v4.content.FileProvider.getUriForFile(getContext(), "com.evsario.gmj.provider", file);
            // If the file is not there yet, a toast says so instead of sending an empty share.
            if (file.exists() && file.isFile()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                if (!TextUtils.isEmpty(mediaType)) {
                    shareIntent.setType(mediaType);
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                AndroidUtils.startActivitySafely(getContext(), shareIntent);
            } else {
                ToastUtil.showToast(R.string.file_has_not_been_downloaded);
            }
        }
        return true;
    }
}
