package com.evsario.model2;

/**
 * Maps VoteListItem to `vote`, keyed by voteId. There is no generated id, so there is no setId or
 * getId. The field selectedAnswer is stored in column `answer`.
 */
public final class VoteAdapter extends com.raizlabs.android.dbflow.g.f {
  public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> questionProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<String>(VoteListItem.class, "question");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> voteIdProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Long>(VoteListItem.class, "voteId");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> totalProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Long>(VoteListItem.class, "total");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> answerProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<Integer>(VoteListItem.class, "answer");

  public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> titleProperty =
      new com.raizlabs.android.dbflow.f.a.a.b_2<String>(VoteListItem.class, "title");

  public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns = new com.raizlabs.android.dbflow.f.a.a.a_2[] {questionProperty,voteIdProperty,totalProperty,answerProperty,titleProperty};

  public VoteAdapter(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model, int start) {
    bindValues(sqLiteStatement, (VoteListItem) model, start);
  }

  @Override
  public void a(com.raizlabs.android.dbflow.g.a.j cursor, Object model) {
    loadFromCursor(cursor, (VoteListItem) model);
  }

  @Override
  public boolean a(Object model, com.raizlabs.android.dbflow.g.a.i wrapper) {
    return exists((VoteListItem) model, wrapper);
  }

  @Override
  public com.raizlabs.android.dbflow.f.a.o aQ(Object model) {
    return getPrimaryConditionClause((VoteListItem) model);
  }

  @Override
  public void b(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model) {
    bindDeleteValues(sqLiteStatement, (VoteListItem) model);
  }

  @Override
  public void c(com.raizlabs.android.dbflow.g.a.g sqLiteStatement, Object model) {
    bindUpdateValues(sqLiteStatement, (VoteListItem) model);
  }

  @Override
  public Object newInstance() {
    return createVoteListItem();
  }

  @Override
  public final Class<VoteListItem> Bn() {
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
  public final String Br() {
    // Column order here must match bindValues: question, voteId, total, answer, title.
    return "INSERT INTO `vote`(`question`,`voteId`,`total`,`answer`,`title`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String Bs() {
    // Six placeholders: five columns, then voteId in WHERE. bindUpdateValues binds voteId at both
    // 2 and 6.
    return "UPDATE `vote` SET `question`=?,`voteId`=?,`total`=?,`answer`=?,`title`=? WHERE `voteId`=?";
  }

  @Override
  public final String Bt() {
    return "DELETE FROM `vote` WHERE `voteId`=?";
  }

  @Override
  public final String Bu() {
    // ON CONFLICT IGNORE makes SQLite drop an INSERT whose voteId already exists. The old row
    // stays, so changing a stored vote needs the UPDATE.
    return "CREATE TABLE IF NOT EXISTS `vote`(`question` TEXT, `voteId` INTEGER, `total` INTEGER, `answer` INTEGER, `title` TEXT, PRIMARY KEY(`voteId`) ON CONFLICT IGNORE)";
  }

  public final void bindValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteListItem model, int start) {
    sqLiteStatement.d(1 + start, model.question);
    sqLiteStatement.bindLong(2 + start, model.voteId);
    sqLiteStatement.bindLong(3 + start, model.total);
    // Stores -1 when no answer is selected, and loadFromCursor reads it back into selectedAnswer.
    sqLiteStatement.bindLong(4 + start, model.selectedAnswer);
    sqLiteStatement.d(5 + start, model.title);
  }

  public final void bindUpdateValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteListItem model) {
    sqLiteStatement.d(1, model.question);
    sqLiteStatement.bindLong(2, model.voteId);
    sqLiteStatement.bindLong(3, model.total);
    sqLiteStatement.bindLong(4, model.selectedAnswer);
    sqLiteStatement.d(5, model.title);
    sqLiteStatement.bindLong(6, model.voteId);
  }

  public final void bindDeleteValues(com.raizlabs.android.dbflow.g.a.g sqLiteStatement,
      VoteListItem model) {
    sqLiteStatement.bindLong(1, model.voteId);
  }

  public final void loadFromCursor(com.raizlabs.android.dbflow.g.a.j cursor,
      VoteListItem model) {
    model.question = cursor.cr("question");
    model.voteId = cursor.ct("voteId");
    model.total = cursor.ct("total");
    model.selectedAnswer = cursor.cs("answer");
    model.title = cursor.cr("title");
  }

  public final boolean exists(VoteListItem model,
      com.raizlabs.android.dbflow.g.a.i wrapper) {
    // There is no key > 0 guard here, unlike VoteAnswerAdapter. Every call runs a query, including
    // for voteId 0.
    return com.raizlabs.android.dbflow.f.a.r.c().y(VoteListItem.class).a(getPrimaryConditionClause(model)).d(wrapper);
  }

  public final com.raizlabs.android.dbflow.f.a.o getPrimaryConditionClause(
      VoteListItem model) {
    com.raizlabs.android.dbflow.f.a.o clause = com.raizlabs.android.dbflow.f.a.o.Fp();
    clause.b(voteIdProperty.aX(model.voteId));
    return clause;
  }
}
