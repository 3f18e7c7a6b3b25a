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
 * Maps UserMessage to `user_messages`, whose `id` column is assigned by the database.
 */
public final class UserMessageAdapter extends f {
  public static final b_2<Long> ID = new b_2<>(UserMessage.class, "id");

  public static final b_2<String> MESSAGE_DATE = new b_2<>(UserMessage.class, "messageDate");

  public static final b_2<String> MESSAGE_TEXT = new b_2<>(UserMessage.class, "messageText");

  public static final b_2<String> MESSAGE_ID = new b_2<>(UserMessage.class, "messageId");

  public static final a_2[] ALL_COLUMN_PROPERTIES = new a_2[] {ID,MESSAGE_DATE,MESSAGE_TEXT,MESSAGE_ID};

  // Untyped callbacks from the base adapter, forwarded to the typed methods below.
  @Override
  public void a(g statement, Object model) {
    bindToInsertStatement(statement, (UserMessage) model);
  }

  @Override
  public void a(g statement, Object model, int start) {
    bindToInsertValues(statement, (UserMessage) model, start);
  }

  @Override
  public void a(j cursor, Object model) {
    loadFromCursor(cursor, (UserMessage) model);
  }

  @Override
  public void a(Object model, Number id) {
    setId((UserMessage) model, id);
  }

  @Override
  public boolean a(Object model, i wrapper) {
    return exists((UserMessage) model, wrapper);
  }

  @Override
  public Number aP(Object model) {
    return getId((UserMessage) model);
  }

  @Override
  public o aQ(Object model) {
    return getPrimaryConditionClause((UserMessage) model);
  }

  @Override
  public void b(g statement, Object model) {
    bindToDeleteStatement(statement, (UserMessage) model);
  }

  @Override
  public void c(g statement, Object model) {
    bindToUpdateStatement(statement, (UserMessage) model);
  }

  @Override
  public Object newInstance() {
    return createModel();
  }

  public UserMessageAdapter(c_2 databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<UserMessage> Bn() {
    return UserMessage.class;
  }

  public final UserMessage createModel() {
    return new UserMessage();
  }

  /**
   * Stores the generated key as a long.
   */
  public final void setId(UserMessage userMessage, Number id) {
    userMessage.id = id.longValue();
  }

  public final Number getId(UserMessage userMessage) {
    return userMessage.id;
  }

  @Override
  public final com.raizlabs.android.dbflow.f.d.b_2<UserMessage> Bp() {
    return new com.raizlabs.android.dbflow.f.d.a_2<>();
  }

  /**
   * Binds only the three non-key values, matching Bq, which leaves `id` out. Positions are start+1
   * to start+3.
   */
  public final void bindToInsertValues(g statement, UserMessage userMessage, int start) {
    statement.d(start + 1,userMessage.messageDate);
    statement.d(start + 2,userMessage.messageText);
    statement.d(start + 3,userMessage.messageId);
  }

  /**
   * Binds id at position 1 and the values at 2..4 (start 1), matching Br, which lists `id`
   * explicitly.
   */
  public final void bindToInsertStatement(g statement, UserMessage userMessage) {
    statement.bindLong(1,userMessage.id);
    bindToInsertValues(statement, userMessage, 1);
  }

  /**
   * Positions 1..4 fill the SET list and position 5 the WHERE id.
   */
  public final void bindToUpdateStatement(g statement, UserMessage userMessage) {
    statement.bindLong(1,userMessage.id);
    statement.d(2,userMessage.messageDate);
    statement.d(3,userMessage.messageText);
    statement.d(4,userMessage.messageId);
    statement.bindLong(5,userMessage.id);
  }

  public final void bindToDeleteStatement(g statement, UserMessage userMessage) {
    statement.bindLong(1,userMessage.id);
  }

  public final void loadFromCursor(j cursor, UserMessage userMessage) {
    userMessage.id = cursor.ct("id");
    userMessage.messageDate = cursor.cr("messageDate");
    userMessage.messageText = cursor.cr("messageText");
    userMessage.messageId = cursor.cr("messageId");
  }

  public final boolean exists(UserMessage userMessage, i wrapper) {
    // An id of zero or below counts as absent without running a query, so a message that was never
    // inserted is not looked up.
    return userMessage.id > 0 && r.c().y(UserMessage.class).a(getPrimaryConditionClause(userMessage)).d(wrapper);
  }

  public final o getPrimaryConditionClause(UserMessage userMessage) {
    o clause = o.Fp();
    clause.b(ID.aX(userMessage.id));
    return clause;
  }

  @Override
  public final String Bq() {
    // Leaves out `id`, so the database assigns it through AUTOINCREMENT.
    return "INSERT INTO `user_messages`(`messageDate`,`messageText`,`messageId`) VALUES (?,?,?)";
  }

  @Override
  public final String Br() {
    // Includes `id`, so the bound value is stored as the key.
    return "INSERT INTO `user_messages`(`id`,`messageDate`,`messageText`,`messageId`) VALUES (?,?,?,?)";
  }

  @Override
  public final String Bs() {
    return "UPDATE `user_messages` SET `id`=?,`messageDate`=?,`messageText`=?,`messageId`=? WHERE `id`=?";
  }

  @Override
  public final String Bt() {
    return "DELETE FROM `user_messages` WHERE `id`=?";
  }

  @Override
  public final String Bu() {
    // AUTOINCREMENT does not reuse the ids of deleted rows, so ids keep growing.
    return "CREATE TABLE IF NOT EXISTS `user_messages`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `messageDate` TEXT, `messageText` TEXT, `messageId` TEXT)";
  }

  @Override
  public final String getTableName() {
    return "`user_messages`";
  }
}
