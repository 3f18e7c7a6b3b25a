/*
 * Wraps the app's HTTP calls to several server pages. Each load method builds a query with
 * UrlBuilder, fetch runs the GET on an IO thread, parseResponse unzips the body into a
 * DataInputStream for a reader method, and the result reaches the Callback on the Android main
 * thread. Most readers first check a leading status byte, where only 0 lets reading go on, then
 * read an int count and decode that many model objects, storing them through DBFlow as they go.
 * Several readers also take a new user id from the response and store it in GmjApplication, and
 * later requests put that id in their query. postMessage is different: it POSTs a form through
 * OkHttp's own queue and returns the raw body bytes.
 */
package com.evsario.gmj;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import com.facebook.stetho.common.Util;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.evsario.ToastUtil;
import com.evsario.cache.DataCache;
import com.evsario.model2.AppAttribute;
import com.evsario.model2.AppData;
import com.evsario.model2.Category;
import com.evsario.model2.Channel;
import com.evsario.model2.Dictionary;
import com.evsario.model2.DictionaryItem;
import com.evsario.model2.DictionaryItemAdapter;
import com.evsario.model2.FeedNewsAdapter;
import com.evsario.model2.FeedNewsItem;
import com.evsario.model2.NewsItem;
import com.evsario.model2.NewsItemAdapter;
import com.evsario.model2.UserMessage;
import com.evsario.model2.VoteListItem;
import com.evsario.database.AppDatabase;
import com.evsario.net.Callback;
import com.evsario.net.Parser;
import com.evsario.request.UrlBuilder;
import com.evsario.rx.BaseCallbackObserver;
import com.evsario.utils.Base64;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

public final class ServerApi {

	private static final String TAG = "a";
	/**
	 * One client is shared by every request here. Interceptors run in the order added, so the
	 * User-Agent header is set before Stetho and the BODY-level logger see the request. Connect
	 * and read each time out after 25 seconds.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.addInterceptor(chain -> addUserAgent(chain))
			.addInterceptor(new StethoInterceptor())
			.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
			.connectTimeout(25000l, TimeUnit.MILLISECONDS)
			.readTimeout(25000l, TimeUnit.MILLISECONDS)
			.build();

	private ServerApi() {
	}

	/**
	 * Rebuilds each outgoing request with the User-Agent header replaced by the value from
	 * ToastUtil, then continues the chain with it.
	 */
	private static Response addUserAgent(final Interceptor.Chain chain) throws IOException {
		return chain.proceed(chain.request().newBuilder()
				.header("User-Agent", ToastUtil.getUserAgent())
				.build());
	}

	public static OkHttpClient getClient() {
		return client;
	}

	/**
	 * Both the blocking GET and the parsing run on the io scheduler, and only the final result or
	 * error is moved to the main thread. Exceptions from the network call or from the parser both
	 * end in onError. The callback gets exactly one non-null argument and may itself be null.
	 */
	public static <T> void fetch(final String url, final Callback<T> callback, final Parser<T> parser) {
		Single.fromCallable(() -> executeGet(url))
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.map(response -> (T) parseResponse(parser, response))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BaseCallbackObserver<T>() {
				@Override
				public void onSuccess(final T result) {
					if (callback != null) {
						callback.onCompleted(null, result);
					}
				}

				@Override
				public void onError(final Throwable error) {
					super.onError(error);
					if (callback != null) {
						callback.onCompleted(error, null);
					}
				}
			});
	}

	/**
	 * Uses the synchronous execute(), so it blocks and must only be called off the main thread, as
	 * fetch does through subscribeOn.
	 */
	private static Response executeGet(final String url) throws IOException {
		return getClient().newCall(new Request.Builder()
				.url(url)
				.build())
				.execute();
	}

	// Response bodies are gzip-compressed binary data.
	private static Object parseResponse(final Parser parser, final Response response) throws IOException {
		// The finally block closes the stream and then the response even when parse throws, so the
		// connection is released on a malformed body.
		DataInputStream in = null;
		try {
			in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(response.body().byteStream())));
			return parser.parse(in);
		} finally {
			Util.close(in, true);
			response.close();
		}
	}

	public static void loadDictionaries(final Callback<List<Dictionary>> callback) {
		final String url = new UrlBuilder("PDir.aspx")
				.add("ck1", 0)
				.add("ck2", 0)
				.add("log", 0)
				.add("op", 1)
				.add("tse", 0)
				.add("UID", GmjApplication.getUserId())
				.setKey("X37Dir02.aspx")
				.getUrl();
		fetch(url, callback, in -> readDictionaries(in));
	}

	/**
	 * Layout is a status byte, then an int count, then count Dictionary records. Each record is
	 * saved as soon as it is read. A non-zero status or a count of 0 or less yields an empty list
	 * and saves nothing.
	 */
	private static List readDictionaries(final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			int count = in.readInt();
			if (count > 0) {
				List<Dictionary> list = new ArrayList<>();
				while (count > 0) {
					final Dictionary dictionary = new Dictionary(in);
					dictionary.save();
					list.add(dictionary);
					--count;
				}
				return list;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * The search string goes Base64-encoded in the i parameter, and c asks for at most 20 entries.
	 */
	public static void loadItems(final int dictionaryId, final String searchString, final Callback<List<DictionaryItem>> callback) {
		final String url = new UrlBuilder("PDir.aspx")
				.add("c", 20)
				.add("ck1", 0)
				.add("ck2", 0)
				.add("did", dictionaryId)
				.addParam("i", Base64.encode(searchString))
				.add("log", 0)
				.add("op", 2)
				.add("tse", 0)
				.add("UID", GmjApplication.getUserId())
				.setKey("X37Dir02.aspx")
				.getUrl();
		fetch(url, callback, in -> readItems(dictionaryId, searchString, in));
	}

	private static List readItems(final int dictionaryId, final String searchString, final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			// The server's int is twice the number of items, so 10 gives 5 items. A negative or
			// zero value gives an empty list.
			int count = in.readInt() / 2;
			if (count > 0) {
				List<DictionaryItem> list = new ArrayList<>();
				// All reads and saves for this batch run inside one database transaction. The
				// stream is consumed inside the lambda, so it must still be open when the
				// transaction runs.
				FlowManager.getDatabase(AppDatabase.class).executeTransaction(transaction -> saveItems(count, in, dictionaryId, searchString, list, transaction));
				return list;
			}
		}
		return Collections.emptyList();
	}

	private static void saveItems(int count, DataInputStream in, int dictionaryId, String searchString, List<DictionaryItem> list, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper transaction) {
		for (int i = 0; i < count; i++) {
			DictionaryItem item = new DictionaryItem(in);
			// Any stored row with the same key is deleted first, so the new item replaces it
			// instead of adding a second copy. The dictionary id and search string are set before
			// save so the stored row is tagged with the query that produced it.
			new Delete().from(DictionaryItem.class).where(DictionaryItemAdapter.keyColumn.eq(item.getKey())).executeUpdateDelete();
			item.setDictionaryId(dictionaryId);
			item.setSearchString(searchString);
			item.save();
			list.add(item);
		}
	}

	public static void loadVote(final long voteId, final Callback<VoteListItem> callback) {
		final String url = new UrlBuilder("Vote.aspx", false)
				.add("op", 1)
				.add("vid", voteId)
				.getUrl();
		ServerApi.fetch(url, callback, in -> readVote(voteId, in));
	}

	/**
	 * Has no status byte. The vote must already be stored, for example by readAppData, because the
	 * result of findByVoteId is used directly. The answers read here are written into that stored
	 * row.
	 */
	private static VoteListItem readVote(final long voteId, final DataInputStream in) {
		final VoteListItem vote = VoteListItem.findByVoteId(voteId);
		vote.readAnswers(in);
		vote.save();
		return vote;
	}

	public static void submitVote(final long voteId, final int answer, final Callback<VoteListItem> callback) {
		final String url = new UrlBuilder("Vote.aspx", false)
				.add("op", 2)
				.add("vid", voteId)
				.add("a", answer)
				.getUrl();
		ServerApi.fetch(url, callback, in -> readSubmitVote(voteId, answer, in));
	}

	/**
	 * The answer is sent 1-based and stored 0-based: answer 3 selects index 2. An answer of 0 or
	 * less leaves the stored selection as it was.
	 */
	private static VoteListItem readSubmitVote(final long voteId, final int answer, final DataInputStream in) {
		final VoteListItem vote = VoteListItem.findByVoteId(voteId);
		vote.readAnswersWithResults(in);
		if (answer > 0) {
			vote.setSelectedAnswer(answer - 1);
		}
		vote.save();
		return vote;
	}

	public static void loadCategories(final Callback<List<Category>> callback) {
		final String url = new UrlBuilder("GData.aspx")
				.add("UID", GmjApplication.getUserId())
				.add("op", 18)
				.getUrl();
		ServerApi.fetch(url, callback, in -> readCategories(in));
	}

	/**
	 * The user id comes before the count and is stored even when no categories follow. Old
	 * categories are deleted only when count is positive, so an empty response keeps the cached
	 * set.
	 */
	private static List readCategories(final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			GmjApplication.setUserId(in.readLong());
			int count = in.readInt();
			if (count > 0) {
				new Delete().from(Category.class).execute();
				List<Category> list = new ArrayList<>();
				while (count > 0) {
					final Category category = new Category(in);
					category.insert();
					list.add(category);
					--count;
				}
				return list;
			}
		}
		return Collections.emptyList();
	}

	public static void loadAppData(final Callback<AppData> callback) {
		final String url = new UrlBuilder("GetAttz.aspx")
				.addParam("App", Base64.encode(GmjApplication.getApplicationId()))
				.add("ck1", 0)
				.add("ck2", 0)
				.addParam("fc", "true")
				.add("if", 2)
				.add("laid", 2222)
				.add("log", 0)
				.add("sic", 0)
				.add("UID", GmjApplication.getUserId())
				.add("w", ToastUtil.getWidth())
				.getUrl();
		ServerApi.fetch(url, callback, in -> readAppData(in));
	}

	/**
	 * Has no status byte. The three sections must be read in this order because the stream is
	 * sequential. Each starts with an int that is a multiple of the record count: attributes and
	 * votes divide by 2, messages by 3, so 9 means 3 messages. A table is cleared only when its
	 * section is non-empty.
	 */
	private static AppData readAppData(final DataInputStream in) throws IOException {
		final AppData appData = new AppData();
		int attrCount = in.readInt() / 2;
		if (attrCount > 0) {
			new Delete().from(AppAttribute.class).execute();
			while (attrCount > 0) {
				AppAttribute attribute = new AppAttribute(in);
				attribute.save();
				appData.getAttributes().add(attribute);
				--attrCount;
			}
		}
		int msgCount = in.readInt() / 3;
		if (msgCount > 0) {
			new Delete().from(UserMessage.class).execute();
			while (msgCount > 0) {
				final UserMessage userMessage = new UserMessage(in);
				userMessage.save();
				appData.getMessages().add(userMessage);
				--msgCount;
			}
		}
		int voteCount = in.readInt() / 2;
		if (voteCount > 0) {
			// Votes are not cleared. When a vote is already stored, the stored copy is kept and
			// returned instead of the one just read, so its saved answers and selection survive.
			// New votes are saved.
			while (voteCount > 0) {
				VoteListItem vote = new VoteListItem(in);
				VoteListItem voteDb = VoteListItem.findByVoteId(vote.getVoteId());
				if (voteDb == null) {
					vote.save();
				} else {
					vote = voteDb;
				}
				appData.getPolls().add(vote);
				--voteCount;
			}
		}
		return appData;
	}

	public static void loadLatestNews(final Callback<List<FeedNewsItem>> callback) {
		// Here tse carries the user id, and c asks for 20 items.
		final String url = new UrlBuilder("GData.aspx")
				.add("c", 20)
				.add("dbt", 0)
				.add("full", 1)
				.add("op", 17)
				.add("tse", GmjApplication.getUserId())
				.setKey("G87Data02.aspx")
				.getUrl();
		ServerApi.fetch(url, callback, in -> readLatestNews(in));
	}

	private static List readLatestNews(final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			GmjApplication.setUserId(in.readLong());
			int count = in.readInt();
			FlowManager.getDatabase(AppDatabase.class).executeTransaction(transaction -> storeLatestNews(count, in, transaction));
			// Returns the 20 rows with the newest publication dates read back from the table, not
			// the parsed objects.
			return new Select().from(FeedNewsItem.class).orderBy(FeedNewsAdapter.PUB_DATE, false).limit(20).queryList();
		}
		return Collections.emptyList();
	}

	/**
	 * A positive count first empties the whole feed table, so the table ends up holding only this
	 * batch. The exists check then skips any item that is already present.
	 */
	private static void storeLatestNews(int count, DataInputStream in, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper transaction) {
		if (count > 0) {
			new Delete().from(FeedNewsItem.class).executeUpdateDelete();
		}
		while (count > 0) {
			final FeedNewsItem item = new FeedNewsItem(in);
			if (!item.exists()) {
				item.insert();
			}
			--count;
		}
	}

	/**
	 * A null channel, or a channel whose category is not in DataCache, ends the call at once. The
	 * NullPointerException goes to the callback on the calling thread, and no request is sent.
	 */
	public static void loadNewsItems(final Channel channel, final int offset, final int maxItems, final int fullContent, final Callback<List<NewsItem>> callback) {
		if (channel == null) {
			callback.onCompleted(new NullPointerException(), null);
			return;
		}
		final Category category = DataCache.getInstance().getCategory(channel.getCategoryId());
		if (category == null) {
			callback.onCompleted(new NullPointerException(), null);
			return;
		}
		final String url = new UrlBuilder("GData.aspx")
				.add("c", maxItems)
				.add("cid", channel.getChannelId())
				.add("ck1", 0)
				.add("ck2", 0)
				.add("dbt", category.getType())
				.add("full", fullContent)
				.add("log", 0)
				.add("op", 15)
				.add("s", offset)
				.add("sic", 0)
				.add("tse", GmjApplication.getUserId() + channel.getChannelId())
				.add("UID", GmjApplication.getUserId())
				.getUrl();
		ServerApi.fetch(url, callback, in -> readNewsItems(channel, in));
	}

	/**
	 * All parsed items are returned, but only those not yet stored are saved. Every item is tagged
	 * with this channel's id.
	 */
	private static List readNewsItems(final Channel channel, final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			GmjApplication.setUserId(in.readLong());
			int count = in.readInt();
			if (count > 0) {
				List<NewsItem> list = new ArrayList<>();
				final long channelId = channel.getChannelId();
				while (count > 0) {
					final NewsItem item = new NewsItem(in, channelId);
					if (!item.exists()) {
						item.save();
					}
					list.add(item);
					--count;
				}

				// With more than 200 stored items, the oldest ones (all but 60) of this channel are deleted.
				final long rows = new Select(Method.count()).from(NewsItem.class).count();
				// The 200 threshold counts rows across all channels, but trimming touches only
				// this channel. The limit picks its oldest rows by ascending date: 250 channel
				// rows gives 190 deleted and 60 kept, while fewer than 60 gives a limit of 0.
				if (rows > 200) {
					final long channelRows = new Select(Method.count()).from(NewsItem.class).where(NewsItemAdapter.CHANNEL_ID.eq(channelId)).count();
					// No scheduler is given, so this chain runs synchronously on the current io
					// thread and the deletions finish before the list is returned.
					Observable.fromIterable(SQLite.select(NewsItemAdapter.ITEM_ID)
							.from(NewsItem.class)
							.where(NewsItemAdapter.CHANNEL_ID.eq(channelId))
							.orderBy(NewsItemAdapter.PUB_DATE, true)
							.limit((int) Math.max(0, channelRows - 60))
							.queryList())
							.map((Function<NewsItem, Long>) NewsItem::getItemId)
							.toList()
							.subscribe(new BaseCallbackObserver() {
								@Override
								public void onSuccess(final Object result) {
									removeOldItems((List<Long>) result);
								}

								public void removeOldItems(final List<Long> ids) {
									SQLite
										.delete()
										.from(NewsItem.class)
										.where(NewsItemAdapter.CHANNEL_ID.eq(channelId))
										.and(NewsItemAdapter.ITEM_ID.in(ids))
										.executeUpdateDelete();
								}
							});
				}
				return list;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * The caller supplies the complete URL. The channel may be null.
	 */
	public static void loadSearchResults(final String url, Channel channel, final Callback<List<FeedNewsItem>> callback) {
		ServerApi.fetch(url, callback, in -> readSearchResults(channel, in));
	}

	/**
	 * With a channel, each item is tagged with its id and name. Without one, the item keeps what
	 * it read from the stream. Unlike the latest-news reader, existing rows are not cleared first.
	 */
	private static List readSearchResults(final Channel channel, final DataInputStream in) throws IOException {
		if (in.readByte() == 0) {
			GmjApplication.setUserId(in.readLong());
			int count = in.readInt();
			if (count > 0) {
				List<FeedNewsItem> list = new ArrayList<>();
				while (count > 0) {
					FeedNewsItem item;
					if (channel == null) {
						item = new FeedNewsItem(in);
					} else {
						item = new FeedNewsItem(in, channel.getChannelId(), channel.getName());
					}
					if (!item.exists()) {
						item.insert();
					}
					list.add(item);
					--count;
				}
				return list;
			}
		}
		return Collections.emptyList();
	}

	public static void postMessage(final String message, final Callback<byte[]> callback) {
		// The message is sent in plain text as msg and also inside the signed ck value, where it
		// is Base64-encoded.
		final String url = "http://" + GmjApplication.getDefaultPortal() + "/PostMsg.aspx";
		final FormBody requestBody = new FormBody.Builder()
				.add("msg", message)
				.add("op", "1")
				.add("uid", String.valueOf(GmjApplication.getUserId()))
				.add("ck", new UrlBuilder("")
						.addParam("msg", Base64.encode(message))
						.add("op", 1)
						.add("uid", GmjApplication.getUserId())
						.setKey("PostMsg.aspx")
						.buildSignedQuery())
				.build();
		final Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		// enqueue runs the callbacks on OkHttp's worker thread, not the main thread. The body is
		// neither unzipped nor parsed, and the status code is not examined.
		getClient().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(final Call call, final IOException error) {
				if (callback != null) {
					callback.onCompleted(error, null);
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (callback != null) {
						// bytes() reads the whole body into memory. The finally block closes the
						// response even if the callback throws.
						callback.onCompleted(null, response.body().bytes());
					}
				} finally {
					response.close();
				}
			}
		});
	}
}
