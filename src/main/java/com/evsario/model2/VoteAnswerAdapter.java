package com.evsario.model2;

/**
 * Maps VoteAnswer to `vote_answers`. The column order in each SQL string must match the bind
 * indices below, or values land in the wrong columns.
 */
public final class VoteAnswerAdapter extends com.raizlabs.android.dbflow.g.f {
  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> idProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Long>(VoteAnswer.class, "id");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> voteIdProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Long>(VoteAnswer.class, "voteId");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> answerProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<String>(VoteAnswer.class, "answer");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> resultProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Integer>(VoteAnswer.class, "result");

  public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns = new com.raizlabs.android.dbflow.f.a.a.a_2[] {idProperty,voteIdProperty,answerProperty,resultProperty};

  public VoteAnswerAdapter(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model) {
    bindInsertValues(sqLiteStatement, (VoteAnswer) model);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model, int start) {
    bindValues(sqLiteStatement, (VoteAnswer) model, start);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.g.a.j cursor, Object model) {
    loadFromCursor(cursor, (VoteAnswer) model);
  }

  @Override
  public void a(Object model, Number id) {
    setId((VoteAnswer) model, id);
  }

  @Override
  public boolean a(Object model, com.raizlabs.android.dbflow.g.a.i wrapper) {
    return exists((VoteAnswer) model, wrapper);
  }

  @Override
  public Number aP(Object model) {
    return getId((VoteAnswer) model);
  }

  @Override
  public com.raizlabs.android.dbflow.f.a.o aQ(Object model) {
    return getPrimaryConditionClause((VoteAnswer) model);
  }

  @Override
  public void b(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model) {
    bindDeleteValues(sqLiteStatement, (VoteAnswer) model);
  }

  @Override
  public void c(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model) {
    bindUpdateValues(sqLiteStatement, (VoteAnswer) model);
  }

  @Override
  public Object newInstance() {
    return createVoteAnswer();
  }

  @Override
  public final Class<VoteAnswer> Bn() {
    return VoteAnswer.class;
  }

  @Override
  public final String getTableName() {
    return "`vote_answers`";
  }

  @Override
  public final com.raizlabs.android.dbflow.f.d.b_2<VoteAnswer> Bp() {
    return new com.raizlabs.android.dbflow.f.d.a_2<VoteAnswer>();
  }

  public final VoteAnswer createVoteAnswer() {
    return new VoteAnswer();
  }

  public final void setId(VoteAnswer model, Number id) {
    // The key arrives as a Number and is narrowed with longValue.
    model.id = id.longValue();
  }

  public final Number getId(VoteAnswer model) {
    return model.id;
  }

  @Override
  public final String Bq() {
    // Leaves out `id`, so the AUTOINCREMENT key is generated and bindValues fills placeholders
    // 1..3 with start 0.
    return "INSERT INTO `vote_answers`(`voteId`,`answer`,`result`) VALUES (?,?,?)";
  }

  @Override
  public final String Br() {
    // Includes `id`. bindInsertValues binds it at 1 and shifts the other columns to 2..4.
    return "INSERT INTO `vote_answers`(`id`,`voteId`,`answer`,`result`) VALUES (?,?,?,?)";
  }

  @Override
  public final String Bs() {
    // Five placeholders: four columns, then the key in WHERE. That is why bindUpdateValues binds
    // id at both 1 and 5.
    return "UPDATE `vote_answers` SET `id`=?,`voteId`=?,`answer`=?,`result`=? WHERE `id`=?";
  }

  @Override
  public final String Bt() {
    return "DELETE FROM `vote_answers` WHERE `id`=?";
  }

  @Override
  public final String Bu() {
    return "CREATE TABLE IF NOT EXISTS `vote_answers`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `voteId` INTEGER, `answer` TEXT, `result` INTEGER)";
  }

  /**
   * start shifts every index. With start 0 it fills 1..3, and with start 1 it fills 2..4 after an
   * id bound at 1.
   */
  public final void bindValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteAnswer model, int start) {
    sqLiteStatement.bindLong(1 + start, model.voteId);
    sqLiteStatement.d(2 + start, model.answer);
    sqLiteStatement.bindLong(3 + start, model.result);
  }

  public final void bindInsertValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
    bindValues(sqLiteStatement, model, 1);
  }

  public final void bindUpdateValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
    sqLiteStatement.bindLong(2, model.voteId);
    sqLiteStatement.d(3, model.answer);
    sqLiteStatement.bindLong(4, model.result);
    sqLiteStatement.bindLong(5, model.id);
  }

  public final void bindDeleteValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteAnswer model) {
    sqLiteStatement.bindLong(1, model.id);
  }

  public final void loadFromCursor(com.raizlabs.android.dbflow.g.a.j cursor,
      VoteAnswer model) {
    // These column names must match the CREATE TABLE in Bu.
    model.id = cursor.ct("id");
    model.voteId = cursor.ct("voteId");
    model.answer = cursor.cr("answer");
    model.result = cursor.cs("result");
  }

  public final boolean exists(VoteAnswer model,
      com.raizlabs.android.dbflow.g.a.i wrapper) {
    // An id of 0 or less means the row was never given a key. It returns false without a query,
    // and the default id is 0.
    return model.id > 0 && com.raizlabs.android.dbflow.f.a.r.c().y(VoteAnswer.class).a(getPrimaryConditionClause(model)).d(wrapper);
  }

  public final com.raizlabs.android.dbflow.f.a.o getPrimaryConditionClause(
      VoteAnswer model) {
    com.raizlabs.android.dbflow.f.a.o clause = com.raizlabs.android.dbflow.f.a.o.Fp();
    clause.b(idProperty.aX(model.id));
    return clause;
  }
}
