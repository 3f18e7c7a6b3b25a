/*
 * Maps UserMessage objects to the `user_messages` SQLite table, whose `id` column is an
 * AUTOINCREMENT primary key. Two INSERT forms exist. getInsertStatementQuery leaves `id` out so
 * SQLite assigns it, and bindToInsertValues fills it. getCompiledStatementQuery names `id`
 * explicitly, and the two-argument bindToInsertStatement fills it. updateAutoIncrement and
 * getAutoIncrementingId reach the id through setId and getId, and getModelSaver supplies an
 * AutoIncrementModelSaver. Rows are matched by id in UPDATE, DELETE and exists.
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

public final class UserMessageAdapter extends ModelAdapter {
  /**
   * ID names the key column; the other three name text columns.
   */
  public static final Property<Long> ID = new Property<>(UserMessage.class, "id");

  public static final Property<String> MESSAGE_DATE = new Property<>(UserMessage.class, "messageDate");

  public static final Property<String> MESSAGE_TEXT = new Property<>(UserMessage.class, "messageText");

  public static final Property<String> MESSAGE_ID = new Property<>(UserMessage.class, "messageId");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {ID,MESSAGE_DATE,MESSAGE_TEXT,MESSAGE_ID};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model) {
    // The two-argument form binds id and then the values. The three-argument form below binds only
    // the values.
    bindToInsertStatement(statement, (UserMessage) model);
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
    bindToInsertValues(statement, (UserMessage) model, start);
  }

  @Override
  public void loadFromCursor(FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (UserMessage) model);
  }

  @Override
  public void updateAutoIncrement(Object model, Number id) {
    // Writes a row id back into the model through setId.
    setId((UserMessage) model, id);
  }

  @Override
  public boolean exists(Object model, DatabaseWrapper wrapper) {
    return exists((UserMessage) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((UserMessage) model);
  }

  @Override
  public OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((UserMessage) model);
  }

  @Override
  public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
    bindToDeleteStatement(statement, (UserMessage) model);
  }

  @Override
  public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
    bindToUpdateStatement(statement, (UserMessage) model);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public UserMessageAdapter(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<UserMessage> getModelClass() {
    return UserMessage.class;
  }

  public final UserMessage createModel() {
    return new UserMessage();
  }

  public final void setId(UserMessage userMessage, Number id) {
    // Any Number is narrowed with longValue, so a Double 3.0 becomes 3.
    userMessage.id = id.longValue();
  }

  public final Number getId(UserMessage userMessage) {
    // Autoboxes the primitive id to a Long; a message not yet given an id yields 0.
    return userMessage.id;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<UserMessage> getModelSaver() {
    // Returns a new AutoIncrementModelSaver on each call.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
  }

  /**
   * Binds only the three non-key values, matching getInsertStatementQuery, which leaves `id` out. Positions are start+1
   * to start+3.
   */
  public final void bindToInsertValues(DatabaseStatement statement, UserMessage userMessage, int start) {
    statement.bindStringOrNull(start + 1,userMessage.messageDate);
    statement.bindStringOrNull(start + 2,userMessage.messageText);
    statement.bindStringOrNull(start + 3,userMessage.messageId);
  }

  /**
   * Binds id at position 1 and the values at 2..4 (start 1), matching getCompiledStatementQuery, which lists `id`
   * explicitly.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, UserMessage userMessage) {
    statement.bindLong(1,userMessage.id);
    bindToInsertValues(statement, userMessage, 1);
  }

  public final void bindToUpdateStatement(DatabaseStatement statement, UserMessage userMessage) {
    // Positions 1..4 follow the SET list of getUpdateStatementQuery.
    statement.bindLong(1,userMessage.id);
    statement.bindStringOrNull(2,userMessage.messageDate);
    statement.bindStringOrNull(3,userMessage.messageText);
    statement.bindStringOrNull(4,userMessage.messageId);
    // Position 5 is the WHERE `id`=? placeholder. It gets the same value as position 1, so an
    // update keeps the key unchanged.
    statement.bindLong(5,userMessage.id);
  }

  public final void bindToDeleteStatement(DatabaseStatement statement, UserMessage userMessage) {
    // Binds the single WHERE placeholder of getDeleteStatementQuery.
    statement.bindLong(1,userMessage.id);
  }

  public final void loadFromCursor(FlowCursor cursor, UserMessage userMessage) {
    userMessage.id = cursor.getLongOrDefault("id");
    userMessage.messageDate = cursor.getStringOrDefault("messageDate");
    userMessage.messageText = cursor.getStringOrDefault("messageText");
    userMessage.messageId = cursor.getStringOrDefault("messageId");
  }

  public final boolean exists(UserMessage userMessage, DatabaseWrapper wrapper) {
    // The id > 0 test short-circuits. A message whose id is still 0, such as one from the stream
    // constructor, is reported as absent and no query runs. Only a positive id is looked up.
    return userMessage.id > 0 && SQLite.selectCountOf().from(UserMessage.class).where(getPrimaryConditionClause(userMessage)).hasData(wrapper);
  }

  public final OperatorGroup getPrimaryConditionClause(UserMessage userMessage) {
    OperatorGroup clause = OperatorGroup.clause();
    // Builds a one-term condition, `id` = value, of the same shape as the WHERE clause in UPDATE
    // and DELETE.
    clause.and(ID.eq(userMessage.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Three placeholders; `id` is left out so that SQLite's AUTOINCREMENT chooses it.
    return "INSERT INTO `user_messages`(`messageDate`,`messageText`,`messageId`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Four placeholders, filled by the two-argument bindToInsertStatement with id first.
    return "INSERT INTO `user_messages`(`id`,`messageDate`,`messageText`,`messageId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `user_messages` SET `id`=?,`messageDate`=?,`messageText`=?,`messageId`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `user_messages` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // SQLite's AUTOINCREMENT never reuses an id, even after the row with the highest id is
    // deleted.
    return "CREATE TABLE IF NOT EXISTS `user_messages`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `messageDate` TEXT, `messageText` TEXT, `messageId` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`user_messages`";
  }
}
