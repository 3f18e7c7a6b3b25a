/*
 * Maps NewsItem objects to rows of the `news_items` SQLite table and back. The table has fourteen
 * columns, covering the news fields, the advertising fields and commentCount. The untyped
 * overrides cast and forward to typed methods. Each bind method fills the placeholders of one SQL
 * string below in that string's column order, and loadFromCursor reads the same columns back by
 * name. itemId is the only key: it selects the row in UPDATE, DELETE and exists.
 */
package com.evsario.model2;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class NewsItemAdapter extends ModelAdapter {
  /**
   * Column handles for typed DBFlow queries. Each name must equal a column in getCreationQuery.
   */
  public static final Property<Long> ITEM_ID = new Property<>(NewsItem.class, "itemId");

  public static final Property<Long> CHANNEL_ID = new Property<>(NewsItem.class, "channelId");

  public static final Property<String> ATTACH_NAME = new Property<>(NewsItem.class, "attachName");

  public static final Property<String> ATTACH_TYPE = new Property<>(NewsItem.class, "attachType");

  public static final Property<Integer> ATTACHMENT_SIZE = new Property<>(NewsItem.class, "attachmentSize");

  public static final Property<String> TITLE = new Property<>(NewsItem.class, "title");

  public static final Property<String> DATA = new Property<>(NewsItem.class, "data");

  public static final Property<String> PUB_DATE = new Property<>(NewsItem.class, "pubDate");

  public static final Property<Integer> AD_ID = new Property<>(NewsItem.class, "adId");

  public static final Property<String> AD_TEXT = new Property<>(NewsItem.class, "adText");

  public static final Property<String> AD_NAME = new Property<>(NewsItem.class, "adName");

  public static final Property<String> AD_TYPE = new Property<>(NewsItem.class, "adType");

  public static final Property<Integer> AD_SIZE = new Property<>(NewsItem.class, "adSize");

  public static final Property<Integer> COMMENT_COUNT = new Property<>(NewsItem.class, "commentCount");

  /**
   * Same order as the table columns and the INSERT column list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ITEM_ID,CHANNEL_ID,ATTACH_NAME,ATTACH_TYPE,ATTACHMENT_SIZE,TITLE,DATA,PUB_DATE,AD_ID,AD_TEXT,AD_NAME,AD_TYPE,AD_SIZE,COMMENT_COUNT};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // The cast throws ClassCastException for any model that is not a NewsItem. start counts the
    // positions already bound before the first column.
    bindToInsertValues(statement, (NewsItem) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (NewsItem) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((NewsItem) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((NewsItem) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindToDeleteStatement(statement, (NewsItem) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindToUpdateStatement(statement, (NewsItem) model);
  }

  @Override
  public Object newInstance() {
    // Returns an empty item from the no-argument constructor, for loadFromCursor to fill.
    return createModel();
  }

  public NewsItemAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<NewsItem> getModelClass() {
    return NewsItem.class;
  }

  public final NewsItem createModel() {
    return new NewsItem();
  }

  /**
   * Binds the fourteen values in the column order of the INSERT from getCompiledStatementQuery, at positions start+1 to
   * start+14. With start 0 that is positions 1..14. Adding or moving a field means changing this
   * method, getCompiledStatementQuery, getUpdateStatementQuery, getCreationQuery and loadFromCursor together.
   */
  public final void bindToInsertValues(DatabaseStatement statement, NewsItem newsItem, int start) {
    statement.bindLong(start + 1,newsItem.itemId);
    statement.bindLong(start + 2,newsItem.channelId);
    statement.bindStringOrNull(start + 3,newsItem.attachName);
    statement.bindStringOrNull(start + 4,newsItem.attachType);
    // attachmentSize is an int, widened to long for binding, as are adId, adSize and commentCount
    // below.
    statement.bindLong(start + 5,newsItem.attachmentSize);
    statement.bindStringOrNull(start + 6,newsItem.title);
    statement.bindStringOrNull(start + 7,newsItem.data);
    statement.bindStringOrNull(start + 8,newsItem.pubDate);
    // Position start+9 begins the advertising values, which follow pubDate in every column list.
    statement.bindLong(start + 9,newsItem.adId);
    statement.bindStringOrNull(start + 10,newsItem.adText);
    statement.bindStringOrNull(start + 11,newsItem.adName);
    statement.bindStringOrNull(start + 12,newsItem.adType);
    statement.bindLong(start + 13,newsItem.adSize);
    statement.bindLong(start + 14,newsItem.commentCount);
  }

  /**
   * Positions 1..14 follow the SET list of getUpdateStatementQuery, in that list's order.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, NewsItem newsItem) {
    statement.bindLong(1,newsItem.itemId);
    statement.bindLong(2,newsItem.channelId);
    statement.bindStringOrNull(3,newsItem.attachName);
    statement.bindStringOrNull(4,newsItem.attachType);
    statement.bindLong(5,newsItem.attachmentSize);
    statement.bindStringOrNull(6,newsItem.title);
    statement.bindStringOrNull(7,newsItem.data);
    statement.bindStringOrNull(8,newsItem.pubDate);
    statement.bindLong(9,newsItem.adId);
    statement.bindStringOrNull(10,newsItem.adText);
    statement.bindStringOrNull(11,newsItem.adName);
    statement.bindStringOrNull(12,newsItem.adType);
    statement.bindLong(13,newsItem.adSize);
    statement.bindLong(14,newsItem.commentCount);
    // Position 15 is the WHERE `itemId`=? placeholder. Binding the same id as position 1 keeps the
    // key unchanged, so an item whose id is not stored updates no row.
    statement.bindLong(15,newsItem.itemId);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement, NewsItem newsItem) {
    // Binds the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindLong(1,newsItem.itemId);
  }

  /**
   * Columns are read by name, so the names must match getCreationQuery. fullText is not a column and is not
   * restored.
   */
  public final void loadFromCursor(FlowCursor cursor, NewsItem newsItem) {
    newsItem.itemId = cursor.getLongOrDefault("itemId");
    newsItem.channelId = cursor.getLongOrDefault("channelId");
    newsItem.attachName = cursor.getStringOrDefault("attachName");
    // Overwrites the "*" that the model's field initialiser gives every new item.
    newsItem.attachType = cursor.getStringOrDefault("attachType");
    newsItem.attachmentSize = cursor.getIntOrDefault("attachmentSize");
    newsItem.title = cursor.getStringOrDefault("title");
    newsItem.data = cursor.getStringOrDefault("data");
    newsItem.pubDate = cursor.getStringOrDefault("pubDate");
    newsItem.adId = cursor.getIntOrDefault("adId");
    newsItem.adText = cursor.getStringOrDefault("adText");
    newsItem.adName = cursor.getStringOrDefault("adName");
    newsItem.adType = cursor.getStringOrDefault("adType");
    newsItem.adSize = cursor.getIntOrDefault("adSize");
    newsItem.commentCount = cursor.getIntOrDefault("commentCount");
  }

  public final boolean exists(NewsItem newsItem, DatabaseWrapper wrapper) {
    // Counts the rows with the same itemId and reports whether such a row is stored. Every itemId,
    // zero included, is looked up the same way.
    return SQLite.selectCountOf().from(NewsItem.class).where(getPrimaryConditionClause(newsItem)).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(NewsItem newsItem) {
    // Builds a one-term condition, `itemId` = value, of the same shape as the WHERE clause in
    // UPDATE and DELETE.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ITEM_ID.eq(newsItem.itemId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fourteen placeholders, in the order bindToInsertValues binds them. Because itemId is the
    // primary key, a second insert with the same itemId is rejected.
    return "INSERT INTO `news_items`(`itemId`,`channelId`,`attachName`,`attachType`,`attachmentSize`,`title`,`data`,`pubDate`,`adId`,`adText`,`adName`,`adType`,`adSize`,`commentCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // itemId appears in both SET and WHERE, which gives fifteen placeholders for fourteen columns.
    return "UPDATE `news_items` SET `itemId`=?,`channelId`=?,`attachName`=?,`attachType`=?,`attachmentSize`=?,`title`=?,`data`=?,`pubDate`=?,`adId`=?,`adText`=?,`adName`=?,`adType`=?,`adSize`=?,`commentCount`=? WHERE `itemId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `news_items` WHERE `itemId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With IF NOT EXISTS, a table that already exists is left as it is, even if its columns differ
    // from these.
    return "CREATE TABLE IF NOT EXISTS `news_items`(`itemId` INTEGER, `channelId` INTEGER, `attachName` TEXT, `attachType` TEXT, `attachmentSize` INTEGER, `title` TEXT, `data` TEXT, `pubDate` TEXT, `adId` INTEGER, `adText` TEXT, `adName` TEXT, `adType` TEXT, `adSize` INTEGER, `commentCount` INTEGER, PRIMARY KEY(`itemId`))";
  }

  @Override
  public final String getTableName() {
    // Back-quoted, in the same form the SQL strings above use.
    return "`news_items`";
  }
}
