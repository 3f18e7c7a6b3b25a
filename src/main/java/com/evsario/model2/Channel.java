/*
 * Holds one channel, filled either from a binary stream or, through DBFlow and ChannelAdapter,
 * from the channels table keyed by channelId. The stream constructor takes categoryId from its
 * caller and reads the rest. The favorite flags are never in the stream and start false. The two
 * static lookups build the same select on channelId: one runs it at once, the other hands it back
 * for async execution.
 */
package com.evsario.model2;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public class Channel extends com.raizlabs.android.dbflow.structure.BaseModel {

    /**
     * Read from the stream as a 32-bit int and widened, so stream values stay in int range even
     * though the column is a long.
     */
    long channelId;

    int payLevel;

    String name;

    long categoryId;
    boolean inFavorites = false;

    int channelType = 0;
    /**
     * Not among the columns ChannelAdapter binds or loads, so it lives only in memory and starts
     * empty on each load.
     */
    public List<NewsItem> programs = new ArrayList<>();

    public Channel() {}

    /**
     * Reads one channel record from the stream. The field order must match the stream layout
     * exactly. A failed read throws, so no part-read channel is returned.
     */
    public Channel(DataInputStream is, long categoryId) {
        this.categoryId = categoryId;
        try {
            channelId = is.readInt();
            // readByte is signed, so the stored level ranges from -128 to 127.
            payLevel = is.readByte();
            name = is.readUTF();
            channelType = is.readInt();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public long getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public static Channel findChannel(long channelId) {
        return new com.raizlabs.android.dbflow.sql.language.Select().from(Channel.class)
                .where(ChannelAdapter.channelIdColumn.eq(channelId))
                .querySingle();
    }

    public static com.raizlabs.android.dbflow.sql.queriable.AsyncQuery<Channel> queryChannel(long channelId) {
        return new com.raizlabs.android.dbflow.sql.language.Select().from(Channel.class)
                .where(ChannelAdapter.channelIdColumn.eq(channelId))
                .async();
    }

    public long getCategoryId() {
        return categoryId;
    }
    @Override
    public String toString() {
        return "Channel{" +
                "channelId=" + channelId +
                ", payLevel=" + payLevel +
                ", name='" + name + '\'' +
                ", categoryId=" + categoryId +
                '}';
    }

    public boolean isInFavorites() {
        return inFavorites;
    }

    public void setInFavorites(boolean inFavorites) {
        this.inFavorites = inFavorites;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Channel)) return false;
        if (!super.equals(o)) return false;
        Channel channel = (Channel) o;
        return channelId == channel.channelId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same formula
        // Long.hashCode uses.
        result = 31 * result + (int) (channelId ^ (channelId >>> 32));
        return result;
    }

    boolean removedFromFavorite;

    public boolean isRemovedFromFavorite() {
        return removedFromFavorite;
    }

    public void setRemovedFromFavorite(boolean removedFromFavorite) {
        this.removedFromFavorite = removedFromFavorite;
    }
}
