package com.evsario.model2;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

/**
 * Maps NewsItem to the `news_items` table, keyed on itemId. Column names here, in the SQL strings
 * and in loadFromCursor must stay in step.
 */
public final class NewsItemAdapter extends f {
  public static final b_2<Long> ITEM_ID = new b_2<>(NewsItem.class, "itemId");

  public static final b_2<Long> CHANNEL_ID = new b_2<>(NewsItem.class, "channelId");

  public static final b_2<String> ATTACH_NAME = new b_2<>(NewsItem.class, "attachName");

  public static final b_2<String> ATTACH_TYPE = new b_2<>(NewsItem.class, "attachType");

  public static final b_2<Integer> ATTACHMENT_SIZE = new b_2<>(NewsItem.class, "attachmentSize");

  public static final b_2<String> TITLE = new b_2<>(NewsItem.class, "title");

  public static final b_2<String> DATA = new b_2<>(NewsItem.class, "data");

  public static final b_2<String> PUB_DATE = new b_2<>(NewsItem.class, "pubDate");

  public static final b_2<Integer> AD_ID = new b_2<>(NewsItem.class, "adId");

  public static final b_2<String> AD_TEXT = new b_2<>(NewsItem.class, "adText");

  public static final b_2<String> AD_NAME = new b_2<>(NewsItem.class, "adName");

  public static final b_2<String> AD_TYPE = new b_2<>(NewsItem.class, "adType");

  public static final b_2<Integer> AD_SIZE = new b_2<>(NewsItem.class, "adSize");

  public static final b_2<Integer> COMMENT_COUNT = new b_2<>(NewsItem.class, "commentCount");

  /**
   * Same order as the columns in the INSERT and CREATE statements below.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {ITEM_ID,CHANNEL_ID,ATTACH_NAME,ATTACH_TYPE,ATTACHMENT_SIZE,TITLE,DATA,PUB_DATE,AD_ID,AD_TEXT,AD_NAME,AD_TYPE,AD_SIZE,COMMENT_COUNT};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void a(g statement, Object model, int start) {
    bindToInsertValues(statement, (NewsItem) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (NewsItem) model);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return exists((NewsItem) model, wrapper);
  }

  @Override
  public o aQ(Object model) {
    return getPrimaryConditionClause((NewsItem) model);
  }

  @Override
  public void b(g statement, Object model) {
    bindToDeleteStatement(statement, (NewsItem) model);
  }

  @Override
  public void c(g statement, Object model) {
    bindToUpdateStatement(statement, (NewsItem) model);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public NewsItemAdapter(c_2 databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<NewsItem> Bn() {
    return NewsItem.class;
  }

  public final NewsItem createModel() {
    return new NewsItem();
  }

  /**
   * Binds the fourteen values in the column order of the INSERT from Br, at positions start+1 to
   * start+14. With start 0 that is positions 1..14. Adding or moving a field means changing this
   * method, Br, Bs, Bu and loadFromCursor together.
   */
  public final void bindToInsertValues(g statement, NewsItem newsItem, int start) {
    statement.bindLong(start + 1,newsItem.itemId);
    statement.bindLong(start + 2,newsItem.channelId);
    statement.d(start + 3,newsItem.attachName);
    statement.d(start + 4,newsItem.attachType);
    statement.bindLong(start + 5,newsItem.attachmentSize);
    statement.d(start + 6,newsItem.title);
    statement.d(start + 7,newsItem.data);
    statement.d(start + 8,newsItem.pubDate);
    statement.bindLong(start + 9,newsItem.adId);
    statement.d(start + 10,newsItem.adText);
    statement.d(start + 11,newsItem.adName);
    statement.d(start + 12,newsItem.adType);
    statement.bindLong(start + 13,newsItem.adSize);
    statement.bindLong(start + 14,newsItem.commentCount);
  }

  /**
   * Positions 1..14 fill the SET list and position 15 the WHERE key. Both itemId bindings read the
   * same field, so an update never moves a row to another key.
   */
  public final void bindToUpdateStatement(g statement, NewsItem newsItem) {
    statement.bindLong(1,newsItem.itemId);
    statement.bindLong(2,newsItem.channelId);
    statement.d(3,newsItem.attachName);
    statement.d(4,newsItem.attachType);
    statement.bindLong(5,newsItem.attachmentSize);
    statement.d(6,newsItem.title);
    statement.d(7,newsItem.data);
    statement.d(8,newsItem.pubDate);
    statement.bindLong(9,newsItem.adId);
    statement.d(10,newsItem.adText);
    statement.d(11,newsItem.adName);
    statement.d(12,newsItem.adType);
    statement.bindLong(13,newsItem.adSize);
    statement.bindLong(14,newsItem.commentCount);
    statement.bindLong(15,newsItem.itemId);
  }

  public final void bindToDeleteStatement(g statement, NewsItem newsItem) {
    statement.bindLong(1,newsItem.itemId);
  }

  /**
   * Columns are read by name, so the names must match Bu. fullText is not a column and is not
   * restored.
   */
  public final void loadFromCursor(j cursor, NewsItem newsItem) {
    newsItem.itemId = cursor.ct("itemId");
    newsItem.channelId = cursor.ct("channelId");
    newsItem.attachName = cursor.cr("attachName");
    newsItem.attachType = cursor.cr("attachType");
    newsItem.attachmentSize = cursor.cs("attachmentSize");
    newsItem.title = cursor.cr("title");
    newsItem.data = cursor.cr("data");
    newsItem.pubDate = cursor.cr("pubDate");
    newsItem.adId = cursor.cs("adId");
    newsItem.adText = cursor.cr("adText");
    newsItem.adName = cursor.cr("adName");
    newsItem.adType = cursor.cr("adType");
    newsItem.adSize = cursor.cs("adSize");
    newsItem.commentCount = cursor.cs("commentCount");
  }

  /**
   * Looks the row up by primary key only. itemId 0 is queried like any other key.
   */
  public final boolean exists(NewsItem newsItem, i wrapper) {
    return r.c().y(NewsItem.class).a(getPrimaryConditionClause(newsItem)).d(wrapper);
  }

  public final o getPrimaryConditionClause(NewsItem newsItem) {
    o clause = o.Fp();
    clause.b(ITEM_ID.aX(newsItem.itemId));
    return clause;
  }

  @Override
  public final String Br() {
    // The order of the column list must match the positions bound in bindToInsertValues.
    return "INSERT INTO `news_items`(`itemId`,`channelId`,`attachName`,`attachType`,`attachmentSize`,`title`,`data`,`pubDate`,`adId`,`adText`,`adName`,`adType`,`adSize`,`commentCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String Bs() {
    return "UPDATE `news_items` SET `itemId`=?,`channelId`=?,`attachName`=?,`attachType`=?,`attachmentSize`=?,`title`=?,`data`=?,`pubDate`=?,`adId`=?,`adText`=?,`adName`=?,`adType`=?,`adSize`=?,`commentCount`=? WHERE `itemId`=?";
  }

  @Override
  public final String Bt() {
    return "DELETE FROM `news_items` WHERE `itemId`=?";
  }

  @Override
  public final String Bu() {
    // itemId is the primary key and is not autoincremented, so callers must supply unique ids. IF
    // NOT EXISTS leaves an existing table untouched, so new columns added here do not reach it.
    return "CREATE TABLE IF NOT EXISTS `news_items`(`itemId` INTEGER, `channelId` INTEGER, `attachName` TEXT, `attachType` TEXT, `attachmentSize` INTEGER, `title` TEXT, `data` TEXT, `pubDate` TEXT, `adId` INTEGER, `adText` TEXT, `adName` TEXT, `adType` TEXT, `adSize` INTEGER, `commentCount` INTEGER, PRIMARY KEY(`itemId`))";
  }

  @Override
  public final String getTableName() {
    return "`news_items`";
  }
}
