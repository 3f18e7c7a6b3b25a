/*
 * Maps VoteListItem objects to the SQLite table `vote` for DBFlow, supplying the column
 * properties, the SQL text for create, insert, update and delete, and the methods that bind a
 * model to statements or fill it from a cursor. Each Object-typed override casts to VoteListItem
 * and delegates to its typed overload. voteId is the key for update, delete, exists and the
 * primary condition clause, and the caller supplies it, since the table has no auto-increment. The
 * column named answer stores the model's selectedAnswer field.
 */
package com.evsario.model2;

public final class VoteAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
  /**
   * Typed column handles for building conditions; voteIdProperty is the one used for the primary
   * key clause and by VoteListItem.findByVoteId.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> questionProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<String>(VoteListItem.class, "question");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> voteIdProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(VoteListItem.class, "voteId");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> totalProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(VoteListItem.class, "total");

  /**
   * Column answer holds the selectedAnswer index, not answer text; bindValues, bindUpdateValues
   * and loadFromCursor all keep that mapping.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> answerProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(VoteListItem.class, "answer");

  public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> titleProperty =
      new com.raizlabs.android.dbflow.sql.language.property.Property<String>(VoteListItem.class, "title");

  /**
   * Same column order as the INSERT and CREATE statements below.
   */
  public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[] {questionProperty,voteIdProperty,totalProperty,answerProperty,titleProperty};

  public VoteAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  /**
   * These overrides only cast, so passing any object that is not a VoteListItem throws
   * ClassCastException.
   */
  @Override
  public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
    bindValues(sqLiteStatement, (VoteListItem) model, start);
  }

  @Override
  public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object model) {
    loadFromCursor(cursor, (VoteListItem) model);
  }

  @Override
  public boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    return exists((VoteListItem) model, wrapper);
  }

  @Override
  public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object model) {
    return getPrimaryConditionClause((VoteListItem) model);
  }

  @Override
  public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindDeleteValues(sqLiteStatement, (VoteListItem) model);
  }

  @Override
  public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
    bindUpdateValues(sqLiteStatement, (VoteListItem) model);
  }

  @Override
  public Object newInstance() {
    return createVoteListItem();
  }

  @Override
  public final Class<VoteListItem> getModelClass() {
    return VoteListItem.class;
  }

  @Override
  public final String getTableName() {
    return "`vote`";
  }

  public final VoteListItem createVoteListItem() {
    return new VoteListItem();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Binds all five columns including voteId, so every insert carries the key the caller set.
    return "INSERT INTO `vote`(`question`,`voteId`,`total`,`answer`,`title`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: five SET values, then the voteId for the WHERE clause, matching
    // bindUpdateValues.
    return "UPDATE `vote` SET `question`=?,`voteId`=?,`total`=?,`answer`=?,`title`=? WHERE `voteId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `vote` WHERE `voteId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // ON CONFLICT IGNORE on the primary key makes SQLite skip an insert whose voteId already
    // exists, leaving the stored row unchanged instead of raising an error.
    return "CREATE TABLE IF NOT EXISTS `vote`(`question` TEXT, `voteId` INTEGER, `total` INTEGER, `answer` INTEGER, `title` TEXT, PRIMARY KEY(`voteId`) ON CONFLICT IGNORE)";
  }

  public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteListItem model, int start) {
    // Positions are offset by start; with start 0 they run 1 to 5, matching the placeholders of
    // getCompiledStatementQuery.
    sqLiteStatement.bindStringOrNull(1 + start, model.question);
    sqLiteStatement.bindLong(2 + start, model.voteId);
    sqLiteStatement.bindLong(3 + start, model.total);
    sqLiteStatement.bindLong(4 + start, model.selectedAnswer);
    sqLiteStatement.bindStringOrNull(5 + start, model.title);
  }

  public final void bindUpdateValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteListItem model) {
    sqLiteStatement.bindStringOrNull(1, model.question);
    sqLiteStatement.bindLong(2, model.voteId);
    sqLiteStatement.bindLong(3, model.total);
    sqLiteStatement.bindLong(4, model.selectedAnswer);
    sqLiteStatement.bindStringOrNull(5, model.title);
    // The WHERE placeholder takes the model's current voteId, so the update targets the row with
    // that key.
    sqLiteStatement.bindLong(6, model.voteId);
  }

  public final void bindDeleteValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement,
      VoteListItem model) {
    sqLiteStatement.bindLong(1, model.voteId);
  }

  public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor,
      VoteListItem model) {
    // Columns are read by name, so the order of columns in the cursor does not matter.
    model.question = cursor.getStringOrDefault("question");
    model.voteId = cursor.getLongOrDefault("voteId");
    model.total = cursor.getLongOrDefault("total");
    model.selectedAnswer = cursor.getIntOrDefault("answer");
    model.title = cursor.getStringOrDefault("title");
  }

  public final boolean exists(VoteListItem model,
      com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts rows matching the voteId clause; unlike VoteAnswerAdapter there is no check on a zero
    // key, so the query always runs.
    return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(VoteListItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(
      VoteListItem model) {
    com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
    clause.and(voteIdProperty.eq(model.voteId));
    return clause;
  }
}
