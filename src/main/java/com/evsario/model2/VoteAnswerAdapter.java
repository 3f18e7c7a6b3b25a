/*
 * Maps VoteAnswer objects to the SQLite table `vote_answers`, whose id is an auto-increment
 * primary key. Saving goes through AutoIncrementModelSaver, and the generated id is written back
 * into the model by updateAutoIncrement, which calls setId. Two insert bindings exist: one leaves
 * id out so SQLite assigns it, the other binds it explicitly. Update, delete, exists and the
 * primary clause all key on id, while voteId only groups answers under a vote, as VoteListItem
 * uses it for deleting old answers.
 */
package com.evsario.model2;

public final class VoteAnswerAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> idProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(VoteAnswer.class, "id");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> voteIdProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(VoteAnswer.class, "voteId");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> answerProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<String>(VoteAnswer.class, "answer");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> resultProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(VoteAnswer.class, "result");

  /**
   * Includes id, unlike the three-column insert query.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {idProperty,voteIdProperty,answerProperty,resultProperty};

  public VoteAnswerAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * Binds id at position 1 and the other three columns at 2 to 4, matching the four placeholders
   * of getCompiledStatementQuery.
   */
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindInsertValues(sqLiteStatement, (VoteAnswer) model);
  }

  /**
   * With start 0 this binds positions 1 to 3, matching the three placeholders of
   * getInsertStatementQuery, which omits id.
   */
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
    bindValues(sqLiteStatement, (VoteAnswer) model, start);
  }

  @Override
  public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (VoteAnswer) model);
  }

  /**
   * id.longValue() accepts whichever Number subtype the caller passes.
   */
  @Override
  public void updateAutoIncrement(Object model, Number id) {
    setId((VoteAnswer) model, id);
  }

  @Override
  public boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return exists((VoteAnswer) model, wrapper);
  }

  @Override
  public Number getAutoIncrementingId(Object model) {
    return getId((VoteAnswer) model);
  }

  @Override
  public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((VoteAnswer) model);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindDeleteValues(sqLiteStatement, (VoteAnswer) model);
  }

  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindUpdateValues(sqLiteStatement, (VoteAnswer) model);
  }

  @Override
  public Object newInstance() {
    return createVoteAnswer();
  }

  @Override
  public final Class<VoteAnswer> getModelClass() {
    return VoteAnswer.class;
  }

  @Override
  public final String getTableName() {
    return "`vote_answers`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<VoteAnswer> getModelSaver() {
    // A new saver object is created on each call.
    return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<VoteAnswer>();
  }

  public final VoteAnswer createVoteAnswer() {
    return new VoteAnswer();
  }

  public final void setId(VoteAnswer model, Number id) {
    model.id = id.longValue();
  }

  public final Number getId(VoteAnswer model) {
    return model.id;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `vote_answers`(`voteId`,`answer`,`result`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `vote_answers`(`id`,`voteId`,`answer`,`result`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id is rewritten too, but the WHERE placeholder gets the same model.id, so the row keeps its
    // key.
    return "UPDATE `vote_answers` SET `id`=?,`voteId`=?,`answer`=?,`result`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `vote_answers` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite assign ids that are not reused after deletion; voteId has no
    // foreign key constraint.
    return "CREATE TABLE IF NOT EXISTS `vote_answers`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `voteId` INTEGER, `answer` TEXT, `result` INTEGER)";
  }

  public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteAnswer model, int start) {
    sqLiteStatement.bindLong(1 + start, model.voteId);
    sqLiteStatement.bindStringOrNull(2 + start, model.answer);
    sqLiteStatement.bindLong(3 + start, model.result);
  }

  public final void bindInsertValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
    bindValues(sqLiteStatement, model, 1);
  }

  public final void bindUpdateValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindLong(2, model.voteId);
    sqLiteStatement.bindStringOrNull(3, model.answer);
    sqLiteStatement.bindLong(4, model.result);
    // Same value as position 1, used for the WHERE clause.
    sqLiteStatement.bindLong(5, model.id);
  }

  public final void bindDeleteValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor,
      VoteAnswer model) {
    // These column names must match the CREATE TABLE in getCreationQuery.
    model.id = cursor.getLongOrDefault("id");
    model.voteId = cursor.getLongOrDefault("voteId");
    model.answer = cursor.getStringOrDefault("answer");
    // The field initializer -1 is overwritten by whatever the cursor returns for this column.
    model.result = cursor.getIntOrDefault("result");
  }

  public final boolean exists(VoteAnswer model,
      com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // An id of 0 or less, as on a model not yet saved, returns false without running a query;
    // otherwise rows with that id are counted.
    return model.id > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(VoteAnswer.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(
      VoteAnswer model) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    // Single equality on id, the table's only key column.
    clause.and(idProperty.eq(model.id));
    return clause;
  }
}
