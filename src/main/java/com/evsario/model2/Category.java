/*
 * Category row that also caches its channels in a list and an id map. The stream constructor reads
 * the category fields and loads the stored channels of the same category. Then, inside one
 * database transaction, it deletes those channels and saves the ones read from the stream,
 * carrying favourite state over from the old rows. getItems and getItemsById fill both caches from
 * the database on first use, highest channel id first. Comparable sorts categories by database row
 * id.
 */
package com.evsario.model2;

import com.evsario.database.AppDatabase;
import com.evsario.utils.AppPrefs;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Category extends BaseModel implements Comparable {
    long rowId;

    long categoryId;

    byte type;

    int templateId;

    String name;

    private final List<Channel> items = new ArrayList<>();

    private final Map<Long, Channel> itemsById = new HashMap<>();

    public String getName() {
        return name;
    }

    public byte getType() {
        return type;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public Category() { }

    public Category(final DataInputStream in) {
        try {
            // Field order must match the stream: int id, byte type, int template, UTF name, then
            // an int channel count followed by that many channels.
            categoryId = in.readInt();
            type = in.readByte();
            templateId = in.readInt();
            name = in.readUTF();

            // The counter is an AtomicInteger because the transaction lambda can only capture
            // effectively final locals, yet it must count down.
            AtomicInteger readItems = new AtomicInteger(in.readInt());

            // The old channels are read before the transaction deletes them, so their favourite
            // flags survive the replacement.
            List<Channel> channels = new Select().from(Channel.class).where(ChannelAdapter.categoryIdColumn.eq(categoryId)).queryList();
            Map<Long, Channel> channelMap = new HashMap<>();
            for (Channel channel : channels) {
                channelMap.put(channel.getChannelId(), channel);
            }

            FlowManager.getDatabase(AppDatabase.class).executeTransaction(wrapper ->
                    loadItemsFromStream(readItems, in, channelMap, wrapper)
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Replaces the stored channels of this category with the ones read from the stream,
    // keeping the favourite flags of channels that were already stored.
    private void loadItemsFromStream(AtomicInteger readItems, DataInputStream in, Map<Long, Channel> oldChannels, DatabaseWrapper wrapper) {
        new Delete().from(Channel.class).where(ChannelAdapter.categoryIdColumn.eq(categoryId)).executeUpdateDelete();

        // A count of 0 or less reads no channels, but the delete above has already cleared the
        // stored channels of this category.
        while (readItems.get() > 0) {
            Channel channel = new Channel(in, categoryId);
            Channel oldChannel = oldChannels.get(channel.getChannelId());
            if (oldChannel != null) {
                channel.setRemovedFromFavorite(oldChannel.isRemovedFromFavorite());
                // Example: a known channel that was out of favourites, is a default favourite and
                // is not marked removed becomes a favourite. If it is marked removed, it stays
                // out.
                channel.setInFavorites(oldChannel.isInFavorites() || (AppPrefs.isDefaultFavorite(channel) && !channel.isRemovedFromFavorite()));
            } else {
                channel.setInFavorites(AppPrefs.isDefaultFavorite(channel));
            }
            channel.save();
            itemsById.put(channel.getChannelId(), channel);
            items.add(channel);
            readItems.decrementAndGet();
        }
    }

    public void reloadItems() {
        List<Channel> channels = new Select()
                .from(Channel.class)
                .where(ChannelAdapter.categoryIdColumn.eq(categoryId))
                .orderBy(ChannelAdapter.channelIdColumn, false)
                .queryList();

        itemsById.clear();
        items.clear();
        for (Channel channel : channels) {
            itemsById.put(channel.getChannelId(), channel);
            items.add(channel);
        }
    }

    public int indexOfItem(long channelId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getChannelId() == channelId)
                return i;
        }
        return -1;
    }

    /**
     * An empty map triggers a reload on every call, so a category with no channels queries the
     * database each time.
     */
    public synchronized Map<Long, Channel> getItemsById() {
        if (itemsById.isEmpty()) {
            reloadItems();
        }
        return itemsById;
    }

    public synchronized List<Channel> getItems() {
        if (items.isEmpty()) {
            reloadItems();
        }
        return  items;
    }

    public int compareByRowId(Category o) {
        return (rowId < o.rowId ? -1 : (rowId == o.rowId ? 0 : 1));
    }

    @Override
    public int compareTo(Object o) {
        return compareByRowId((Category) o);
    }
}
