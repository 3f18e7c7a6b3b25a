/*
 * Keeps the local radio catalogue in step with a server XML feed on the IntentService worker
 * thread. A refresh intent raises a static busy flag and posts Flag(true), then compares the
 * server's lastUpdate number with the one kept in shared preferences. When the refresh is forced,
 * the tables are empty or the data is stale, the catalogue is downloaded. Inside one database
 * transaction the old categories, stations and streams are then replaced, and user state on known
 * stations is carried over. Both the no-change path and the import path end by posting Flag(false)
 * and clearing the flag that isRefreshing() reports.
 */
package com.evsario.radio;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.evsario.ToastUtil;
import com.evsario.database.AppDatabase;
import com.evsario.gmj.GmjApplication;
import com.evsario.model.Flag;
import com.evsario.radio.db.Category;
import com.evsario.radio.db.CategoryRepository;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationRepository;
import com.evsario.radio.db.Stream;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RefreshService extends IntentService {
	/**
	 * Only intents carrying this action are handled, and startRefresh is what sets it.
	 */
	private static final String ACTION_REFRESH = "com.evsario.radio.action.refresh";

	/**
	 * One client is shared by every download. Each request gets the User-Agent header from the
	 * first interceptor, then passes Stetho and a logger that records full bodies. Connecting and
	 * reading each give up after 25 seconds.
	 */
	private static final OkHttpClient httpClient = new OkHttpClient.Builder()
			.addInterceptor(chain -> {
				Request request = chain.request();
				Request newRequest = request.newBuilder()
						.header("User-Agent", ToastUtil.getUserAgent())
						.build();
				return chain.proceed(newRequest);
			})
			.addInterceptor(new StethoInterceptor())
			.addInterceptor(new HttpLoggingInterceptor()
					.setLevel(HttpLoggingInterceptor.Level.BODY))
			.connectTimeout(25000, TimeUnit.MILLISECONDS)
			.readTimeout(25000, TimeUnit.MILLISECONDS)
			.build();

	/**
	 * Static, so callers can ask through isRefreshing() without a service instance. It is set true
	 * when a refresh intent is handled and false once the import or the no-change path finishes.
	 */
	private static boolean refreshing;
	private static final String EXTRA_FORCE = "force";
	/**
	 * Snapshot of the stations stored before an import, keyed by station id, so parseStation can
	 * keep the user's marks. It is only filled in reloadAll and is nulled when importCatalog
	 * returns.
	 */
	private SparseArray<Station> existingStations;

	public RefreshService() {
		super(RefreshService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (ACTION_REFRESH.equals(intent.getAction())) {
			refreshing = true;
			EventBus.getDefault().post(new Flag(true));
			// A missing extras bundle counts as a normal, unforced refresh.
			boolean force = intent.getExtras() != null && intent.getBooleanExtra(EXTRA_FORCE, false);
			refreshData(force);
		}
	}

	private void refreshData(boolean force) {
		// An empty station or category table forces a reload whatever the timestamps say.
		boolean newData = force
				|| StationRepository.isEmpty()
				|| CategoryRepository.isEmpty();

		// The server time is fetched even when a reload is already decided, because it becomes the
		// new local lastUpdate. Example: server 1500 and local 1200 give a reload. A failed fetch
		// returns 0, and with nothing stored (0) the check 0 > 0 is false, so nothing reloads
		// unless forced or empty.
		long serverTime = getServerLastUpdate();

		if (!newData) {
			newData = serverTime > getLocalLastUpdate();
		}

		if (newData) {
			reloadAll(serverTime);
		} else {
			EventBus.getDefault().post(new Flag(false));
			refreshing = false;
		}
	}

	/**
	 * Reads the text of the root element's direct lastUpdate child as a long. Any failure is
	 * printed and turned into 0, whether it comes from the network, the XML, or a missing or
	 * non-numeric value.
	 */
	private long getServerLastUpdate() {
		try {
			Document doc = downloadDocument("http://stations.example/server.xml");
			Element element = doc.getDocumentElement();
			String lastUpdate = getChildText(element, "lastUpdate");
			return Long.parseLong(lastUpdate);
		} catch (Exception e) {
			e.printStackTrace();
			return 0L;
		}
	}

	private long getLocalLastUpdate() {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong("lastUpdate", 0L);
	}

	/**
	 * Fetches and parses synchronously, so it has to run off the main thread, as it does on the
	 * service's worker thread. DOCTYPE declarations are refused where the parser supports that
	 * feature; otherwise parsing goes on without it. The body is fully parsed before the finally
	 * block closes the response.
	 */
	private Document downloadDocument(String url) throws IOException, ParserConfigurationException, SAXException {
		Response response = null;

		try {
			Request request = new Request.Builder()
				.url(url)
				.header("User-Agent", ToastUtil.getUserAgent())
				.build();

			response = httpClient.newCall(request).execute();

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the platform parser does not support this feature
			}
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();

			InputStream inputStream = response.body().byteStream();

			return documentBuilder.parse(inputStream);
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	/**
	 * Indexes the current stations by id before anything is deleted. It then runs the download and
	 * the rebuild inside one transaction on the app database.
	 */
	private void reloadAll(final long lastUpdate) {
		List<Station> stations = StationRepository.getAll();

		existingStations = new SparseArray<>(stations.size());
		for (Station station : stations) {
			existingStations.put(station.getId(), station);
		}

		FlowManager.getDatabase(AppDatabase.class).executeTransaction(transaction -> importCatalog(lastUpdate, transaction));
	}

	/**
	 * lastUpdate is saved only after parseCategories returns. A failure while parsing therefore
	 * keeps the old timestamp, and the next refresh compares against it again. Exceptions are
	 * printed, and the finally block always reports the end of the refresh.
	 */
	private void importCatalog(long lastUpdate, DatabaseWrapper transaction) {
		try {
			Document doc = downloadDocument("http://stations.example/categories.xml");
			Element root = doc.getDocumentElement();

			// The stored catalogue is cleared only once the new one has arrived.
			CategoryRepository.delete();
			StationRepository.deleteAll();
			// Streams are removed only where their station id is greater than 0; rows with a
			// station id of 0 or less stay.
			new Delete()
					.from(Stream.class)
					.where(com.evsario.radio.db.StreamAdapter.stationIdColumn.greaterThan(0))
					.executeUpdateDelete();

			parseCategories(root);

			PreferenceManager
					.getDefaultSharedPreferences(this)
					.edit()
					.putLong("lastUpdate", lastUpdate)
					.apply();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			EventBus.getDefault().post(new Flag(false));
			refreshing = false;
		}
		// Releases the snapshot; parseStation is only reached while it is set.
		existingStations = null;
	}

	private void parseCategories(Element root) {
		// getElementsByTagName searches all descendants, so category elements at any depth are
		// imported, in document order.
		NodeList categoryList = root.getElementsByTagName("category");

		for (int i = 0; i < categoryList.getLength(); i++) {
			Element categoryElement = (Element) categoryList.item(i);
			parseCategory(categoryElement);
		}
	}

	/**
	 * A missing id child yields an empty string, and Integer.valueOf then throws, which ends the
	 * import in importCatalog's catch. The category is saved before its stations, and each station
	 * copies its category id.
	 */
	private void parseCategory(Element categoryElement) {
		Category category = new Category();

		category.setName(getChildText(categoryElement, "name"));
		category.setImage(getChildText(categoryElement, "image"));
		category.setDescription(getChildText(categoryElement, "description"));
		category.setCategoryId(Integer.valueOf(getChildText(categoryElement, "id")));
		category.save();

		Element stationsListElement = getChildElement(categoryElement, "stations");
		if (stationsListElement != null) {
			parseStations(category, stationsListElement);
		}
	}

	private void parseStations(final Category category, Element stationsListElement) {
		NodeList stations = stationsListElement.getElementsByTagName("station");

		for (int i = 0; i < stations.getLength(); i++) {
			parseStation(category, (Element) stations.item(i));
		}
	}

	private void parseStation(Category category, Element element) {
		Station station = new Station();

		station.setName(getChildText(element, "name"));
		station.setLogo(getChildText(element, "logo"));
		station.setImage(getChildText(element, "image"));
		station.setId(Integer.valueOf(getChildText(element, "id")));
		station.setDescription(getChildText(element, "description"));
		// 0 and -1 are the defaults given for priority and news channel id.
		station.setPriority(ToastUtil.parseIntOrDefault(getChildText(element, "priority"), 0));

		boolean newFavorite = getChildBoolean(element, "favorite");
		station.setNewsChannelId(ToastUtil.parseLongOrDefault(getChildText(element, "newsChannelId"), -1L));

		// For a known id, the stored removed-from-favourite mark, timestamp and last stream are
		// kept. Starred stays true once set, and a feed favourite only stars the station if the
		// user has not removed it. Example: stored starred false, removed true and feed favourite
		// true give starred false.
		Station existing = existingStations.get(station.getId());
		if (existing != null) {
			boolean removedFromFavorite = existing.isRemovedFromFavorite();
			station.setRemovedFromFavorite(removedFromFavorite);
			station.setStarred(existing.isStarred() || (newFavorite && !removedFromFavorite));
			station.setTimestamp(existing.getTimestamp());
			station.setLastStream(existing.getLastStream());
		} else {
			// A new station is starred exactly when the feed marks it as a favourite.
			station.setStarred(getChildBoolean(element, "favorite"));
		}

		station.setCategoryId(category.getCategoryId());
		station.save();

		Element streamList = getChildElement(element, "streamList");
		if (streamList != null) {
			parseStreams(station, streamList);
		}
	}

	private void parseStreams(Station station, Element streamList) {
		NodeList streams = streamList.getElementsByTagName("stream");

		for (int i = 0; i < streams.getLength(); i++) {
			parseStream(station, (Element) streams.item(i));
		}
	}

	/**
	 * Each stream stores the station's id as its link. Name and address are empty strings when
	 * absent.
	 */
	private void parseStream(Station station, Element element) {
		Stream stream = new Stream(
				getChildText(element, "name"),
				getChildText(element, "address")
		);
		stream.setStationId(station.getId());
		stream.save();
	}

	/**
	 * Returns an empty string when the parent or the direct child is missing, so callers never see
	 * null.
	 */
	private String getChildText(Element parent, String name) {
		if (parent != null) {
			Element element = getChildElement(parent, name);
			if (element != null) {
				return element.getTextContent();
			}
		}
		return "";
	}

	/**
	 * True only for the text "true" in any letter case; missing or other text gives false.
	 */
	private boolean getChildBoolean(Element parent, String name) {
		return Boolean.parseBoolean(getChildText(parent, name));
	}

	/**
	 * Only a direct child counts. getElementsByTagName also returns deeper matches, so without the
	 * parent check a station's name lookup could pick up a nested stream's name. The first direct
	 * match in document order wins.
	 */
	private Element getChildElement(Element parent, String name) {
		NodeList nodes = parent.getElementsByTagName(name);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getParentNode() == parent) {
				return (Element) nodes.item(i);
			}
		}
		return null;
	}

	/**
	 * Subscribers receive the Flag events posted on the default EventBus at the start and end of a
	 * refresh.
	 */
	public static void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public static void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public static boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Skips the start while a refresh is running. startRefresh(true) bypasses both this check and
	 * the timestamp comparison.
	 */
	public static void refresh() {
		if (!isRefreshing()) {
			startRefresh(false);
		}
	}

	/**
	 * Uses the application context so any caller can start it. IntentService runs queued intents
	 * one at a time on its worker thread.
	 */
	public static void startRefresh(boolean force) {
		Context context = GmjApplication.getContext();
		context.startService(new Intent(context, RefreshService.class)
				.setAction(RefreshService.ACTION_REFRESH)
				.putExtra(RefreshService.EXTRA_FORCE, force));
	}
}
