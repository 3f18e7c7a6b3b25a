package com.evsario.model2;

import com.evsario.database.AppDatabase;
import com.evsario.utils.AppPrefs;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.s;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a_2;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class Category extends a_2 implements Comparable {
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
            categoryId = in.readInt();
            type = in.readByte();
            templateId = in.readInt();
            name = in.readUTF();

            AtomicInteger readItems = new AtomicInteger(in.readInt());

            List<Channel> channels = new s().y(Channel.class).a(ChannelAdapter.categoryIdColumn.aX(categoryId)).EN();
            Map<Long, Channel> channelMap = new HashMap<>();
            for (Channel channel : channels) {
                channelMap.put(channel.getChannelId(), channel);
            }

            FlowManager.getDatabase(AppDatabase.class).b(wrapper ->
                    loadItemsFromStream(readItems, in, channelMap, wrapper)
            );
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Replaces the stored channels of this category with the ones read from the stream,
    // keeping the favourite flags of channels that were already stored.
    private void loadItemsFromStream(AtomicInteger readItems, DataInputStream in, Map<Long, Channel> oldChannels, i wrapper) {
        new g().y(Channel.class).a(ChannelAdapter.categoryIdColumn.aX(categoryId)).EP();

        while (readItems.get() > 0) {
            Channel channel = new Channel(in, categoryId);
            Channel oldChannel = oldChannels.get(channel.getChannelId());
            if (oldChannel != null) {
                channel.setRemovedFromFavorite(oldChannel.isRemovedFromFavorite());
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
        List<Channel> channels = new s()
                .y(Channel.class)
                .a(ChannelAdapter.categoryIdColumn.aX(categoryId))
                .a(ChannelAdapter.channelIdColumn, false)
                .EN();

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
