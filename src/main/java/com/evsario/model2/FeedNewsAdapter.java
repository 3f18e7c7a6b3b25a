/*
 * Maps FeedNewsItem objects to rows of the `feed_news` SQLite table and back for DBFlow. The
 * untyped overrides cast to FeedNewsItem and forward to typed methods. Each bind method fills the
 * placeholders of one SQL string below, so a bind method and its statement must name the same
 * columns in the same order. Rows are identified by itemId alone, both in the WHERE clauses of
 * UPDATE and DELETE and in the condition that exists uses. loadFromCursor reverses the insert by
 * reading the columns back by name.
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

public final class FeedNewsAdapter extends ModelAdapter {
  /**
   * Each Property pairs the model class with a column name for typed queries. The name must equal
   * a column in getCreationQuery, or queries built from it fail.
   */
  public static final Property<Long> ITEM_ID = new Property<>(FeedNewsItem.class, "itemId");

  public static final Property<Long> CHANNEL_ID = new Property<>(FeedNewsItem.class, "channelId");

  public static final Property<String> CHANNEL_NAME = new Property<>(FeedNewsItem.class, "channelName");

  public static final Property<String> ATTACH_NAME = new Property<>(FeedNewsItem.class, "attachName");

  public static final Property<String> ATTACH_TYPE = new Property<>(FeedNewsItem.class, "attachType");

  public static final Property<Integer> ATTACHMENT_SIZE = new Property<>(FeedNewsItem.class, "attachmentSize");

  public static final Property<String> TITLE = new Property<>(FeedNewsItem.class, "title");

  public static final Property<String> DATA = new Property<>(FeedNewsItem.class, "data");

  public static final Property<String> PUB_DATE = new Property<>(FeedNewsItem.class, "pubDate");

  /**
   * Lists the columns in the same order as the CREATE TABLE and INSERT statements.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ITEM_ID,CHANNEL_ID,CHANNEL_NAME,ATTACH_NAME,ATTACH_TYPE,ATTACHMENT_SIZE,TITLE,DATA,PUB_DATE};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    // The cast throws ClassCastException for any model that is not a FeedNewsItem. start counts
    // the positions already bound before the first column.
    bindToInsertValues(statement, (FeedNewsItem) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (FeedNewsItem) model);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((FeedNewsItem) model, wrapper);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((FeedNewsItem) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindToDeleteStatement(statement, (FeedNewsItem) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindToUpdateStatement(statement, (FeedNewsItem) model);
  }

  @Override
  public Object newInstance() {
    // Returns an empty item from the no-argument constructor, for loadFromCursor to fill.
    return createModel();
  }

  public FeedNewsAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<FeedNewsItem> getModelClass() {
    return FeedNewsItem.class;
  }

  public final FeedNewsItem createModel() {
    return new FeedNewsItem();
  }

  /**
   * Binds the nine values in the column order of the INSERT from getCompiledStatementQuery, at positions start+1 to
   * start+9. With start 0 that is positions 1..9. Reordering a line here without changing getCompiledStatementQuery
   * stores values in the wrong columns.
   */
  public final void bindToInsertValues(DatabaseStatement statement, FeedNewsItem itemFeed, int start) {
    statement.bindLong(start + 1,itemFeed.itemId);
    statement.bindLong(start + 2,itemFeed.channelId);
    statement.bindStringOrNull(start + 3,itemFeed.channelName);
    statement.bindStringOrNull(start + 4,itemFeed.attachName);
    statement.bindStringOrNull(start + 5,itemFeed.attachType);
    // attachmentSize is an int, widened to long here; the INTEGER column stores either.
    statement.bindLong(start + 6,itemFeed.attachmentSize);
    statement.bindStringOrNull(start + 7,itemFeed.title);
    statement.bindStringOrNull(start + 8,itemFeed.data);
    statement.bindStringOrNull(start + 9,itemFeed.pubDate);
  }

  /**
   * Positions 1..9 fill the SET list of getUpdateStatementQuery, in that list's column order.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, FeedNewsItem itemFeed) {
    statement.bindLong(1,itemFeed.itemId);
    statement.bindLong(2,itemFeed.channelId);
    statement.bindStringOrNull(3,itemFeed.channelName);
    statement.bindStringOrNull(4,itemFeed.attachName);
    statement.bindStringOrNull(5,itemFeed.attachType);
    statement.bindLong(6,itemFeed.attachmentSize);
    statement.bindStringOrNull(7,itemFeed.title);
    statement.bindStringOrNull(8,itemFeed.data);
    statement.bindStringOrNull(9,itemFeed.pubDate);
    // Position 10 is the WHERE `itemId`=? placeholder. It gets the same value as position 1, so an
    // update rewrites the row in place and never changes its key. An item whose itemId is not
    // stored matches no row.
    statement.bindLong(10,itemFeed.itemId);
  }

  /**
   * Binds the single WHERE placeholder of getDeleteStatementQuery.
   */
  public final void bindToDeleteStatement(DatabaseStatement statement, FeedNewsItem itemFeed) {
    statement.bindLong(1,itemFeed.itemId);
  }

  /**
   * Columns are looked up by name, so their order in the table does not matter here, but each name
   * must match getCreationQuery.
   */
  public final void loadFromCursor(FlowCursor cursor, FeedNewsItem itemFeed) {
    itemFeed.itemId = cursor.getLongOrDefault("itemId");
    itemFeed.channelId = cursor.getLongOrDefault("channelId");
    itemFeed.channelName = cursor.getStringOrDefault("channelName");
    itemFeed.attachName = cursor.getStringOrDefault("attachName");
    itemFeed.attachType = cursor.getStringOrDefault("attachType");
    itemFeed.attachmentSize = cursor.getIntOrDefault("attachmentSize");
    itemFeed.title = cursor.getStringOrDefault("title");
    itemFeed.data = cursor.getStringOrDefault("data");
    itemFeed.pubDate = cursor.getStringOrDefault("pubDate");
  }

  public final boolean exists(FeedNewsItem itemFeed, DatabaseWrapper wrapper) {
    // Counts the rows whose itemId equals this item's and reports whether such a row is stored.
    // Because the key is itemId alone, two items with the same itemId but different content count
    // as the same row.
    return SQLite.selectCountOf().from(FeedNewsItem.class).where(getPrimaryConditionClause(itemFeed)).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(FeedNewsItem itemFeed) {
    // Builds a one-term condition, `itemId` = value, of the same shape as the WHERE clause in
    // UPDATE and DELETE.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ITEM_ID.eq(itemFeed.itemId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nine placeholders, in the order bindToInsertValues binds them. Because itemId is the primary
    // key, a second insert with the same itemId is rejected.
    return "INSERT INTO `feed_news`(`itemId`,`channelId`,`channelName`,`attachName`,`attachType`,`attachmentSize`,`title`,`data`,`pubDate`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // itemId appears in both SET and WHERE, which gives ten placeholders for nine columns.
    return "UPDATE `feed_news` SET `itemId`=?,`channelId`=?,`channelName`=?,`attachName`=?,`attachType`=?,`attachmentSize`=?,`title`=?,`data`=?,`pubDate`=? WHERE `itemId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `feed_news` WHERE `itemId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // With IF NOT EXISTS, a table that already exists is left as it is, even if its columns differ
    // from these.
    return "CREATE TABLE IF NOT EXISTS `feed_news`(`itemId` INTEGER, `channelId` INTEGER, `channelName` TEXT, `attachName` TEXT, `attachType` TEXT, `attachmentSize` INTEGER, `title` TEXT, `data` TEXT, `pubDate` TEXT, PRIMARY KEY(`itemId`))";
  }

  @Override
  public final String getTableName() {
    // Back-quoted, in the same form the SQL strings above use.
    return "`feed_news`";
  }
}
