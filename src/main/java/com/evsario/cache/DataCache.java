/*
 * Keeps a single in-memory cache of rows loaded with DBFlow `Select` queries: news per channel id,
 * feed items per search key and per channel id plus key, the 20 newest feed items, categories and
 * dictionaries. Get methods create empty lists on demand and return the cached list itself. Reload
 * and add methods change that same list in place, so callers keep seeing current contents. Most
 * changes then post an event on the cache's own EventBus, which only reaches objects passed to
 * `registerSubscriber`. Categories and dictionaries are loaded from the database the first time
 * they are read while empty.
 */
package com.evsario.cache;

import com.evsario.model.Album;
import com.evsario.model.Feed;
import com.evsario.model.IdentifiedItem;
import com.evsario.model.SearchQuery;
import com.evsario.model2.AppData;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.Dictionary;
import com.evsario.model2.FeedNewsAdapter;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.model2.NewsItemAdapter;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class DataCache {

    /**
     * Set to null by `clear`, so the next `getInstance` builds a fresh cache with empty
     * collections and a new event bus.
     */
    private static DataCache instance;
    private final List<Category> categoryList = new ArrayList<>();
    private final Map<Long, Category> categoriesById = new HashMap<>();
    /**
     * Lists held here are the same objects handed to callers, so each list is refilled in place
     * and never replaced.
     */
    private final Map<Long, List<NewsItem>> newsByChannelId = new HashMap<>();
    private final Map<String, List<FeedNewsItem>> itemsByKey = new HashMap<>();
    /**
     * Kept apart from `itemsByKey`, so the same key has one list for all channels and a separate
     * list for each channel.
     */
    private final Map<Long, Map<String, List<FeedNewsItem>> > itemsByChannelAndKey = new HashMap<>();
    private final List<Dictionary> dictionaryList = new ArrayList<>();
    private final List<FeedNewsItem> latestItems = new ArrayList<>();
    /**
     * A private bus built per instance, not the library's default bus. Subscribers registered on a
     * cache dropped by `clear` get no events from the new one.
     */
    private final EventBus eventBus = EventBus.builder().build();

    /**
     * Starts as an empty `AppData` and is only ever replaced as a whole through `setAppState`.
     */
    private AppData appState = new AppData();

    private DataCache(){

    }

    /**
     * Synchronized so that two threads calling this at the same moment cannot create two
     * instances.
     */
    public static synchronized DataCache getInstance(){
        if (instance == null){
            instance = new DataCache();
        }
        return instance;
    }

    /**
     * Only drops the static reference. Code still holding the old instance keeps using its data
     * and its bus.
     */
    public static void clear(){
        instance = null;
    }

    /**
     * Never returns null. An unknown channel gets an empty list, which is stored so later reloads
     * fill the list the caller already holds.
     */
    public List<NewsItem> getChannelNews(long channelId) {
        List<NewsItem> news = newsByChannelId.get(channelId);
        if (news == null){
            newsByChannelId.put(channelId, news = new ArrayList<>());
        }
        return news;
    }

    /**
     * The cached list is refilled in place, so references held elsewhere stay valid. Returns true
     * when any news items were found.
     */
    public boolean reloadChannelNews(long channelId) {
        List<NewsItem> news = new Select().from(NewsItem.class)
                .where(NewsItemAdapter.CHANNEL_ID.eq(channelId)).queryList();
        List<NewsItem> cached = getChannelNews(channelId);
        cached.clear();
        cached.addAll(news);
        // Posts an `IdentifiedItem` carrying the channel id even when the query found no rows.
        postChannelNewsChanged(channelId);
        return cached.size() > 0;
    }

    public void postChannelNewsChanged(long channelId){
        eventBus.post(new IdentifiedItem(channelId));
    }

    /**
     * Appends only items not already present, using `NewsItem.equals` through `contains`, and
     * keeps their incoming order. The change event is posted even if nothing was added.
     */
    public void addChannelNews(long channelId, List<NewsItem> fetched){
        List<NewsItem> news = getChannelNews(channelId);
        for (NewsItem n : fetched){
            if (!news.contains(n)){
                news.add(n);
            }
        }
        postChannelNewsChanged(channelId);
    }

    /**
     * Same lazy creation as `getChannelNews`, keyed by the search string.
     */
    public List<FeedNewsItem> getItems(String key) {
        List<FeedNewsItem> items = itemsByKey.get(key);
        if (items == null){
            itemsByKey.put(key, items = new ArrayList<>());
        }
        return items;
    }

    /**
     * Two levels, channel id then key. Both levels are created on demand.
     */
    public List<FeedNewsItem> getItemsFor(long channelId, String key) {
        Map<String, List<FeedNewsItem> > channelItems = itemsByChannelAndKey.get(channelId);
        if (channelItems == null){
            itemsByChannelAndKey.put(channelId, channelItems = new HashMap<>());
        }
        List<FeedNewsItem> items = channelItems.get(key);
        if (items == null){
            channelItems.put(key, items = new ArrayList<>());
        }
        return items;
    }

    /**
     * Posts a `SearchQuery` carrying only the key. The per-channel methods post the same event, so
     * a subscriber cannot tell which list changed.
     */
    public void postItemsChanged(String key){
        eventBus.post(new SearchQuery(key));
    }

    public void addItems(String key, List<FeedNewsItem> fetched){
        List<FeedNewsItem> items = getItems(key);
        for (FeedNewsItem n : fetched){
            if (!items.contains(n)){
                items.add(n);
            }
        }
        postItemsChanged(key);
    }

    public void addItemsFor(long channelId, String key, List<FeedNewsItem> fetched){
        List<FeedNewsItem> items = getItemsFor(channelId, key);
        for (FeedNewsItem n : fetched){
            if (!items.contains(n)){
                items.add(n);
            }
        }
        postItemsChanged(key);
    }

    /**
     * Substring match on the DATA column: the key "abc" becomes the pattern "%abc%".
     */
    public boolean reloadItems(String key) {
        List<FeedNewsItem> feedItems = new Select().from(FeedNewsItem.class)
                .where(FeedNewsAdapter.DATA.like("%"+key+"%")).queryList();
        List<FeedNewsItem> cached = getItems(key);
        cached.clear();
        cached.addAll(feedItems);
        postItemsChanged(key);
        return cached.size() > 0;
    }

    /**
     * Same match as `reloadItems` but limited to one channel. The result fills the two-level map
     * and leaves `itemsByKey` untouched.
     */
    public boolean reloadItemsFor(long channelId, String key){
        List<FeedNewsItem> feedItems = new Select().from(FeedNewsItem.class)
                .where(FeedNewsAdapter.DATA.like("%"+key+"%"))
                .and(FeedNewsAdapter.CHANNEL_ID.eq(channelId)).queryList();
        List<FeedNewsItem> cached = getItemsFor(channelId, key);
        cached.clear();
        cached.addAll(feedItems);
        postItemsChanged(key);
        return cached.size() > 0;
    }

    public List<FeedNewsItem> getLatestItems(){
        return latestItems;
    }

    /**
     * Takes the 20 rows with the latest PUB_DATE, newest first. Unlike the other reloads, it posts
     * no event.
     */
    public boolean reloadLatestItems(){
        List<FeedNewsItem> feedItems = new Select().from(FeedNewsItem.class)
                .limit(20).orderBy(FeedNewsAdapter.PUB_DATE, false).queryList();
        latestItems.clear();
        latestItems.addAll(feedItems);
        return latestItems.size() > 0;
    }

    /**
     * If the table is empty, every call queries the database again, because the list stays empty.
     */
    public List<Category> getCategories() {
        if (categoryList.isEmpty()){
            reloadCategories();
        }
        return categoryList;
    }

    public Category getCategory(long id){
        if(categoriesById.isEmpty()){
            reloadCategories();
        }
        // Returns null for an id that no loaded category has.
        return categoriesById.get(id);
    }

    /**
     * Returns null when the category is unknown.
     */
    public Channel getChannel(long categoryId, long channelId){
        Category category = getCategory(categoryId);
        if (category != null){
            return category.getItemsById().get(channelId);
        }
        return null;
    }

    public boolean reloadCategories(){
        setCategories(new Select().from(Category.class).queryList());
        // Counts the map rather than the list. Categories sharing an id take one map entry, so the
        // map can be smaller than the list.
        return categoriesById.size() > 0;
    }

    /**
     * `categories` must not be null because it is iterated directly. When ids repeat, the last
     * category wins in the map while every entry stays in the list. An `Album` event is posted
     * afterwards.
     */
    public void setCategories(List<Category> categories){
        categoryList.clear();
        categoryList.addAll(categories);
        categoriesById.clear();
        for (Category category : categories){
            categoriesById.put(category.getCategoryId(), category);
        }
        eventBus.post(new Album());
    }

    public List<Dictionary> getDictionaries() {
        if (dictionaryList.isEmpty()){
            reloadDictionaries();
        }
        return dictionaryList;
    }

    public boolean reloadDictionaries(){
        setDictionaries(new Select().from(Dictionary.class).queryList());
        return dictionaryList.size() > 0;
    }

    /**
     * A null argument leaves the list empty instead of failing. A `Feed` event is posted in both
     * cases.
     */
    public void setDictionaries(List<Dictionary> dictionaries){
        dictionaryList.clear();
        if (dictionaries != null){
            dictionaryList.addAll(dictionaries);
        }
        eventBus.post(new Feed());
    }

    public void registerSubscriber(Object subscriber){
        eventBus.register(subscriber);
    }

    public void unregisterSubscriber(Object subscriber){
        eventBus.unregister(subscriber);
    }

    public AppData getAppState() {
        return appState;
    }

    public void setAppState(AppData appState) {
        this.appState = appState;
    }
}
