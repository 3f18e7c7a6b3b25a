/*
 * Persisted TV channel row; its streams are loaded lazily by channelId and cached once non-empty.
 * Negative channelIds mark placeholders.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

public class Channel extends BaseModel {

    int channelId;

    public int getChannelId() {
        return channelId;
    }

    boolean favorite;
    String name;
    String description;
    String image;
    String logo;

    public boolean isFavorite() {
        return favorite;
    }

    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Stored as a Long through ChannelAdapter's Date converter; may be null.
     */
    Date timestamp;

    int categoryId;

    /**
     * Set by ChannelUtils.toggleFavorite when a favorite is turned off; that method never clears
     * it.
     */
    boolean removedFromFavorite;
    int lastStream;

    public Channel() {
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public List<Stream> getStreams() {
        // An empty list counts as not loaded, so a channel without streams queries the database on
        // every call.
        if (streams == null || streams.isEmpty()) {
            streams =
                    SQLite.select().from(Stream.class)
                            .where(StreamAdapter.channelIdProperty.eq(channelId))
                            .queryList();
        }
        return streams;
    }

    private List<Stream> streams;

    public void setRemovedFromFavorite(boolean removedFromFavorite) {
        this.removedFromFavorite = removedFromFavorite;
    }

    /**
     * True for any negative id such as -1; zero is not a placeholder.
     */
    public boolean isPlaceholder() {
        return ChannelUtils.isPlaceholderId(channelId);
    }

    public void setLastStream(int lastStream) {
        this.lastStream = lastStream;
    }
}
