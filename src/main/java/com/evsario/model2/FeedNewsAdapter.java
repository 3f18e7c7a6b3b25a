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
 * Maps FeedNewsItem to the `feed_news` table, keyed on itemId. Column names here, in the SQL
 * strings and in loadFromCursor must stay in step.
 */
public final class FeedNewsAdapter extends f {
  public static final b_2<Long> ITEM_ID = new b_2<>(FeedNewsItem.class, "itemId");

  public static final b_2<Long> CHANNEL_ID = new b_2<>(FeedNewsItem.class, "channelId");

  public static final b_2<String> CHANNEL_NAME = new b_2<>(FeedNewsItem.class, "channelName");

  public static final b_2<String> ATTACH_NAME = new b_2<>(FeedNewsItem.class, "attachName");

  public static final b_2<String> ATTACH_TYPE = new b_2<>(FeedNewsItem.class, "attachType");

  public static final b_2<Integer> ATTACHMENT_SIZE = new b_2<>(FeedNewsItem.class, "attachmentSize");

  public static final b_2<String> TITLE = new b_2<>(FeedNewsItem.class, "title");

  public static final b_2<String> DATA = new b_2<>(FeedNewsItem.class, "data");

  public static final b_2<String> PUB_DATE = new b_2<>(FeedNewsItem.class, "pubDate");

  /**
   * Same order as the columns in the INSERT and CREATE statements below.
   */
  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {ITEM_ID,CHANNEL_ID,CHANNEL_NAME,ATTACH_NAME,ATTACH_TYPE,ATTACHMENT_SIZE,TITLE,DATA,PUB_DATE};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void a(g statement, Object model, int start) {
    bindToInsertValues(statement, (FeedNewsItem) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (FeedNewsItem) model);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return exists((FeedNewsItem) model, wrapper);
  }

  @Override
  public o aQ(Object model) {
    return getPrimaryConditionClause((FeedNewsItem) model);
  }

  @Override
  public void b(g statement, Object model) {
    bindToDeleteStatement(statement, (FeedNewsItem) model);
  }

  @Override
  public void c(g statement, Object model) {
    bindToUpdateStatement(statement, (FeedNewsItem) model);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public FeedNewsAdapter(c_2 databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<FeedNewsItem> Bn() {
    return FeedNewsItem.class;
  }

  public final FeedNewsItem createModel() {
    return new FeedNewsItem();
  }

  /**
   * Binds the nine values in the column order of the INSERT from Br, at positions start+1 to
   * start+9. With start 0 that is positions 1..9. Reordering a line here without changing Br
   * stores values in the wrong columns.
   */
  public final void bindToInsertValues(g statement, FeedNewsItem itemFeed, int start) {
    statement.bindLong(start + 1,itemFeed.itemId);
    statement.bindLong(start + 2,itemFeed.channelId);
    statement.d(start + 3,itemFeed.channelName);
    statement.d(start + 4,itemFeed.attachName);
    statement.d(start + 5,itemFeed.attachType);
    statement.bindLong(start + 6,itemFeed.attachmentSize);
    statement.d(start + 7,itemFeed.title);
    statement.d(start + 8,itemFeed.data);
    statement.d(start + 9,itemFeed.pubDate);
  }

  /**
   * Positions 1..9 fill the SET list and position 10 the WHERE key. Both itemId bindings read the
   * same field, so an update rewrites the row whose key equals itemId and never moves it to
   * another key.
   */
  public final void bindToUpdateStatement(g statement, FeedNewsItem itemFeed) {
    statement.bindLong(1,itemFeed.itemId);
    statement.bindLong(2,itemFeed.channelId);
    statement.d(3,itemFeed.channelName);
    statement.d(4,itemFeed.attachName);
    statement.d(5,itemFeed.attachType);
    statement.bindLong(6,itemFeed.attachmentSize);
    statement.d(7,itemFeed.title);
    statement.d(8,itemFeed.data);
    statement.d(9,itemFeed.pubDate);
    statement.bindLong(10,itemFeed.itemId);
  }

  public final void bindToDeleteStatement(g statement, FeedNewsItem itemFeed) {
    statement.bindLong(1,itemFeed.itemId);
  }

  /**
   * Columns are looked up by name, so their order in the table does not matter here, but each name
   * must match Bu.
   */
  public final void loadFromCursor(j cursor, FeedNewsItem itemFeed) {
    itemFeed.itemId = cursor.ct("itemId");
    itemFeed.channelId = cursor.ct("channelId");
    itemFeed.channelName = cursor.cr("channelName");
    itemFeed.attachName = cursor.cr("attachName");
    itemFeed.attachType = cursor.cr("attachType");
    itemFeed.attachmentSize = cursor.cs("attachmentSize");
    itemFeed.title = cursor.cr("title");
    itemFeed.data = cursor.cr("data");
    itemFeed.pubDate = cursor.cr("pubDate");
  }

  /**
   * Looks the row up by primary key only. itemId 0 is queried like any other key.
   */
  public final boolean exists(FeedNewsItem itemFeed, i wrapper) {
    return r.c().y(FeedNewsItem.class).a(getPrimaryConditionClause(itemFeed)).d(wrapper);
  }

  public final o getPrimaryConditionClause(FeedNewsItem itemFeed) {
    o clause = o.Fp();
    clause.b(ITEM_ID.aX(itemFeed.itemId));
    return clause;
  }

  @Override
  public final String Br() {
    // The order of the column list must match the positions bound in bindToInsertValues.
    return "INSERT INTO `feed_news`(`itemId`,`channelId`,`channelName`,`attachName`,`attachType`,`attachmentSize`,`title`,`data`,`pubDate`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String Bs() {
    return "UPDATE `feed_news` SET `itemId`=?,`channelId`=?,`channelName`=?,`attachName`=?,`attachType`=?,`attachmentSize`=?,`title`=?,`data`=?,`pubDate`=? WHERE `itemId`=?";
  }

  @Override
  public final String Bt() {
    return "DELETE FROM `feed_news` WHERE `itemId`=?";
  }

  @Override
  public final String Bu() {
    // itemId is the primary key and is not autoincremented, so every insert must carry its own
    // itemId. A second plain INSERT with the same itemId violates the key. IF NOT EXISTS leaves an
    // existing table untouched, so new columns added here do not reach it.
    return "CREATE TABLE IF NOT EXISTS `feed_news`(`itemId` INTEGER, `channelId` INTEGER, `channelName` TEXT, `attachName` TEXT, `attachType` TEXT, `attachmentSize` INTEGER, `title` TEXT, `data` TEXT, `pubDate` TEXT, PRIMARY KEY(`itemId`))";
  }

  @Override
  public final String getTableName() {
    return "`feed_news`";
  }
}
