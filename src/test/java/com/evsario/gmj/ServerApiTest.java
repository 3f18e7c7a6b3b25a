/*
 * Checks how ServerApi reads the server's binary replies and what it keeps in the app database.
 * Each request runs as the app runs it, with a callback, and outcome waits on the main looper for
 * that callback's error and value. For the failure cases, serve puts a second HTTP server in place
 * by repointing the proxy port; it answers every request with one fixed gzipped body. setUp first
 * loads the sections from the rule's server, so stored channels exist to compare against
 * afterwards.
 */
package com.evsario.gmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evsario.gmj.Stage.bytes;

import com.evsario.cache.DataCache;
import com.evsario.model2.AppData;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.model2.NewsItemAdapter;
import com.evsario.model2.VoteListItem;
import com.evsario.net.Callback;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Rule
    public final TestRule server = Stage.server();

    @Before
    public void setUp() throws Exception {
        DataCache.clear(); // a new process: earlier tests in this JVM leave the app's static cache behind
        // Loading the sections stores the channels the tests look up, such as 101, and count as
        // five.
        assertEquals(2, call((Callback<List<Category>> done) -> ServerApi.loadCategories(done)).size());
    }

    @Test
    public void repliesWithANonZeroStatusByteGiveEmptyListsAndChangeNothingStored() throws Exception {
        // Read before the failing calls, so the end can check that none of them changed the user
        // id.
        long user = GmjApplication.getUserId();
        Channel world = Channel.findChannel(101);
        // Every request to this server gets this same body, whatever the request asked for.
        HttpServer refusing = serve(new AtomicReference<>(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 3}));
        try {
            // Each loader must end with an empty list and no error, as call asserts a null error.
            assertEquals(List.of(), call((Callback<List<Category>> done) -> ServerApi.loadCategories(done)));
            assertEquals(List.of(), call((Callback<List<com.evsario.model2.FeedNewsItem>> done) -> ServerApi.loadLatestNews(done)));
            assertEquals(List.of(), call((Callback<List<NewsItem>> done) -> ServerApi.loadNewsItems(world, 0, 20, 1, done)));
            assertEquals(List.of(), call((Callback<List<com.evsario.model2.FeedNewsItem>> done) ->
                    ServerApi.loadSearchResults("http://portal.example/GData.aspx?op=19", null, done)));
            assertEquals(List.of(), call((Callback<List<com.evsario.model2.Dictionary>> done) -> ServerApi.loadDictionaries(done)));
            assertEquals(List.of(), call((Callback<List<com.evsario.model2.DictionaryItem>> done) -> ServerApi.loadItems(1, "ha", done)));
        } finally {
            // Stopped in finally, so a failed assertion still frees the port.
            refusing.stop(0);
        }
        assertEquals(user, GmjApplication.getUserId());
        // Still the five channels from setUp, and no news item was written.
        assertEquals(5, new Select(Method.count()).from(Channel.class).count());
        assertEquals(0, new Select(Method.count()).from(NewsItem.class).count());
    }

    @Test
    public void aReplyCutShortInARecordIsAnErrorAndStoresNoPartOfIt() throws Exception {
        Channel world = Channel.findChannel(101);
        // These two requests go to the rule's server and store a feed and the polls, so there is
        // stored data that a cut reply could overwrite.
        call((Callback<List<FeedNewsItem>> done) -> ServerApi.loadLatestNews(done));
        call((Callback<AppData> done) -> ServerApi.loadAppData(done)); // stores the polls
        // The feed count is taken before the cut replies, to compare at the end.
        long feed = new Select(Method.count()).from(FeedNewsItem.class).count();
        AtomicReference<byte[]> reply = new AtomicReference<>(bytes((byte) 0, 9L, 1, 7L)); // one item, cut after its id
        HttpServer cut = serve(reply);
        try {
            // outcome is used instead of call because an error is expected here: index 0 holds the
            // callback's error, which must be set.
            assertNotNull(outcome((Callback<List<NewsItem>> done) -> ServerApi.loadNewsItems(world, 0, 20, 1, done))[0]);
            assertNotNull(outcome((Callback<List<FeedNewsItem>> done) -> ServerApi.loadLatestNews(done))[0]);
            assertNotNull(outcome((Callback<List<FeedNewsItem>> done) ->
                    ServerApi.loadSearchResults("http://portal.example/GData.aspx?op=6", world, done))[0]);
            reply.set(bytes(0, 0, 2, 5)); // no attributes or messages, one poll cut after its id
            assertNotNull(outcome((Callback<AppData> done) -> ServerApi.loadAppData(done))[0]);
            reply.set(bytes(3, "Which?", "Bus")); // a question and two answers, cut before the second
            assertNotNull(outcome((Callback<VoteListItem> done) -> ServerApi.loadVote(1, done))[0]);
            reply.set(bytes(1, 2, "Which?", 5, "Bus")); // the same with results, cut before the second
            assertNotNull(outcome((Callback<VoteListItem> done) -> ServerApi.submitVote(1, 1, done))[0]);
            // section 1 with World renamed, then a channel cut after its id
            reply.set(bytes((byte) 0, 9L, 1, 1, (byte) 0, 1, "News", 2, 101, (byte) 0, "World news", 0, 102));
            assertNotNull(outcome((Callback<List<Category>> done) -> ServerApi.loadCategories(done))[0]);
        } finally {
            cut.stop(0);
        }
        // None of the cut records left a part behind: no news items, the feed count as before,
        // five channels, and World not renamed to "World news".
        assertEquals(0, new Select(Method.count()).from(NewsItem.class).count());
        assertEquals(feed, new Select(Method.count()).from(FeedNewsItem.class).count());
        assertEquals(5, new Select(Method.count()).from(Channel.class).count());
        assertEquals("World", Channel.findChannel(101).getName());
    }

    @Test
    public void pastTwoHundredStoredItemsAPageKeepsTheChannelsNewestSixty() throws Exception {
        // Item i gets minute i of the day: for i = 165, 165 / 60 = 2 and 165 % 60 = 45 give
        // "2000-01-01 02:45". The 205 items pass the two hundred mark.
        for (int i = 0; i < 205; i++) {
            store(i, 101, String.format("2000-01-01 %02d:%02d", i / 60, i % 60));
        }
        // Older items in another channel, which the trimming of channel 101 must leave alone.
        for (int i = 0; i < 5; i++) {
            store(500 + i, 102, "1998-01-01 00:0" + i);
        }
        Channel world = Channel.findChannel(101);
        // The page brings 20 items, which are stored alongside the old ones.
        assertEquals(20, call((Callback<List<NewsItem>> done) -> ServerApi.loadNewsItems(world, 0, 20, 1, done)).size());

        // Oldest first. With the page stored, 225 items shrink to the newest 60: the 40 latest old
        // items (i = 165 to 204), then the page's items. So index 0 is i = 165 and index 40 is the
        // first page item, id 1020.
        List<NewsItem> kept = new Select().from(NewsItem.class).where(NewsItemAdapter.CHANNEL_ID.eq(101L)).orderBy(NewsItemAdapter.PUB_DATE, true).queryList();
        assertEquals(60, kept.size());
        assertEquals("2000-01-01 02:45", kept.get(0).getPubDate());
        assertEquals(1020, kept.get(40).getItemId());
        assertEquals(5, new Select(Method.count()).from(NewsItem.class).where(NewsItemAdapter.CHANNEL_ID.eq(102L)).count());
    }

    /**
     * Writes one record in the field order the NewsItem stream constructor reads. Every field is
     * empty or zero except the id, the strings "old " + id and "text", and the date, so the item
     * is saved as one read from a reply would be.
     */
    private static void store(long id, long channelId, String pubDate) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(id);
        out.writeUTF("");
        out.writeUTF("");
        out.writeInt(0);
        out.writeUTF("old " + id);
        out.writeUTF("text");
        out.writeUTF(pubDate);
        out.writeInt(0);
        out.writeUTF("");
        out.writeUTF("");
        out.writeUTF("");
        out.writeInt(0);
        out.writeInt(0);
        new NewsItem(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), channelId).save();
    }

    /** A server in the stand-in's place that answers every request with reply's body, gzipped. */
    private static HttpServer serve(AtomicReference<byte[]> reply) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The body is compressed per request because the reply can be swapped between requests.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(body)) {
                gzip.write(reply.get());
            }
            // The length sent is that of the gzipped body.
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ServerApi.getClient().connectionPool().evictAll(); // no kept-alive connection to the stand-in
        return server;
    }

    /** Runs a request as the app does and returns what its callback got, failing on an error. */
    private static <T> T call(Consumer<Callback<T>> request) {
        // A non-null error fails the test here, before the value is used.
        Object[] result = outcome(request);
        assertNull(result[0]);
        // Unchecked, because the callback stores its value as Object; the type comes from the
        // request's callback type.
        @SuppressWarnings("unchecked") T value = (T) result[1];
        return value;
    }

    /** Runs a request as the app does and returns its callback's error and value. */
    private static <T> Object[] outcome(Consumer<Callback<T>> request) {
        // An AtomicReference carries the result from whichever thread calls back to the test
        // thread.
        AtomicReference<Object[]> result = new AtomicReference<>();
        request.accept((error, value) -> result.set(new Object[] {error, value}));
        // Waits up to 5 seconds while running the main looper, so a callback posted there also
        // arrives; a request that never calls back fails here.
        assertTrue(Stage.waitFor(() -> result.get() != null, 5000));
        return result.get();
    }
}
