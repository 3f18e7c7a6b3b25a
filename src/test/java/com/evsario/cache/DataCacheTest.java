/*
 * Exercises DataCache against items saved to the database. store() builds a FeedNewsItem from a
 * DataInputStream laid out field by field and saves it under a channel id. The tests then clear
 * the cache and reload or add items by channel and by search word. The test object subscribes to
 * SearchQuery events through registerSubscriber, and each event's query goes into changed, so the
 * number of change notices can be checked.
 */
package com.evsario.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsario.model.SearchQuery;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    /**
     * Filled by onEvent and compared after the reloads.
     */
    private final List<String> changed = new ArrayList<>();

    @Subscribe
    public void onEvent(SearchQuery event) {
        changed.add(event.getQuery());
    }

    @Test
    public void offlineSearchReloadsStoredHitsIntoTheListOfItsChannelFilter() throws IOException {
        store(1, 101, "Heavy rain in the north");
        store(2, 103, "Wind and rain on the roof");
        store(3, 101, "Sunny weekend");
        // Cleared after storing, so the hits below can come only from the saved rows and not from
        // an earlier test.
        DataCache.clear();
        DataCache cache = DataCache.getInstance();
        cache.registerSubscriber(this);

        // Only item 1 is on channel 101 and contains "rain": item 3 is on 101 without it, and item
        // 2 is on channel 103.
        assertTrue(cache.reloadItemsFor(101, "rain"));
        assertEquals(1, cache.getItemsFor(101, "rain").size());
        assertEquals(1, cache.getItemsFor(101, "rain").get(0).getItemId());
        // The reload by channel fills only that channel's list, so the unfiltered list for the
        // same word is still empty.
        assertEquals(0, cache.getItems("rain").size());

        assertTrue(cache.reloadItems("rain"));
        assertEquals(2, cache.getItems("rain").size());
        // One event per reload, each carrying the search word.
        assertEquals(List.of("rain", "rain"), changed);
    }

    @Test
    public void aPageThatRepeatsAHeldItemAddsOnlyTheNewOnes() {
        DataCache.clear();
        DataCache cache = DataCache.getInstance();
        cache.addChannelNews(101, List.of(item(1), item(2)));
        cache.addChannelNews(101, List.of(item(2), item(3)));
        // Item 2 arrives in both pages but is kept once: 2 + 1 new item = 3.
        assertEquals(3, cache.getChannelNews(101).size());

        cache.addItems("the", List.of(result(1), result(2)));
        cache.addItems("the", List.of(result(2), result(3)));
        assertEquals(3, cache.getItems("the").size());
    }

    private static FeedNewsItem result(long id) {
        FeedNewsItem item = new FeedNewsItem();
        // itemId is set through reflection, and the duplicate checks in the second test tell the
        // items apart by it.
        ReflectionHelpers.setField(item, "itemId", id);
        return item;
    }

    private static NewsItem item(long id) {
        NewsItem item = new NewsItem();
        ReflectionHelpers.setField(item, "itemId", id);
        return item;
    }

    private static void store(long id, long channelId, String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The writes follow the order in which the FeedNewsItem stream constructor reads its
        // fields: id, two strings, an int, the title, the text and a time string.
        out.writeLong(id);
        out.writeUTF("");
        out.writeUTF("");
        out.writeInt(0);
        out.writeUTF("title " + id);
        out.writeUTF(text);
        out.writeUTF("2024-05-22 10:00");
        // save() writes the row to the database, where the reload methods then search for it.
        new FeedNewsItem(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), channelId, "channel").save();
    }
}
