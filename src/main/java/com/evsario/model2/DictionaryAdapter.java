package com.evsario.model2;

/**
 * Maps Dictionary to `dictionaries`, where `id` is an autoincrement key. Two insert statements
 * exist: one leaves out `id` so the database assigns it, the other supplies it explicitly.
 */
public final class DictionaryAdapter extends com.raizlabs.android.dbflow.g.f {

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> idColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Dictionary.class, "id");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> dictionaryIdColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Dictionary.class, "dictionaryId");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> nameColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Dictionary.class, "name");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Byte> payLevelColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Dictionary.class, "payLevel");

    public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns = {idColumn, dictionaryIdColumn, nameColumn, payLevelColumn};

    @Override
    public void a(com.raizlabs.android.dbflow.g.a.g __statement, Object __model) {
        bindInsertValues(__statement, (Dictionary) __model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.g.a.g __statement, Object __model, int __startIndex) {
        bindValues(__statement, (Dictionary) __model, __startIndex);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.g.a.j cursor, Object __model) {
        loadFromCursor(cursor, (Dictionary) __model);
    }

    @Override
    public void a(Object __model, Number __id) {
        setId((Dictionary) __model, __id);
    }

    @Override
    public boolean a(Object __model, com.raizlabs.android.dbflow.g.a.i __wrapper) {
        return exists((Dictionary) __model, __wrapper);
    }

    @Override
    public Number aP(Object __model) {
        return getId((Dictionary) __model);
    }

    @Override
    public com.raizlabs.android.dbflow.f.a.o aQ(Object __model) {
        return getPrimaryCondition((Dictionary) __model);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.g.a.g __statement, Object __model) {
        bindDeleteValues(__statement, (Dictionary) __model);
    }

    @Override
    public void c(com.raizlabs.android.dbflow.g.a.g __statement, Object __model) {
        bindUpdateValues(__statement, (Dictionary) __model);
    }

    @Override
    public Object newInstance() {
        return createDictionary();
    }

    public DictionaryAdapter(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Dictionary> Bn() {
        return Dictionary.class;
    }

    @Override
    public final String getTableName() {
        return "`dictionaries`";
    }

    /**
     * Stores the generated row id back into the model as a long.
     */
    public final void setId(Dictionary __model, Number __id) {
        __model.id = __id.longValue();
    }

    @Override
    public final com.raizlabs.android.dbflow.f.d.b_2<Dictionary> Bp() {
        return new com.raizlabs.android.dbflow.f.d.a_2<>();
    }

    public final Number getId(Dictionary __model) {
        return __model.id;
    }

    public final Dictionary createDictionary() {
        return new Dictionary();
    }

    @Override
    public final String Bu() {
        // Only `id` is unique. Several rows may share the same dictionaryId.
        return "CREATE TABLE IF NOT EXISTS `dictionaries`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dictionaryId` INTEGER, `name` TEXT, `payLevel` INTEGER)";
    }

    @Override
    public final String Bq() {
        // Three placeholders, filled by bindValues with startIndex 0 (parameters 1 to 3). `id` is
        // left to the autoincrement.
        return "INSERT INTO `dictionaries`(`dictionaryId`,`name`,`payLevel`) VALUES (?,?,?)";
    }

    @Override
    public final String Br() {
        // Four placeholders. bindInsertValues binds id at 1, then calls bindValues with startIndex
        // 1 so the remaining fields land at 2 to 4.
        return "INSERT INTO `dictionaries`(`id`,`dictionaryId`,`name`,`payLevel`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `dictionaries` SET `id`=?,`dictionaryId`=?,`name`=?,`payLevel`=? WHERE `id`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `dictionaries` WHERE `id`=?";
    }

    public final void bindValues(com.raizlabs.android.dbflow.g.a.g __statement, Dictionary __model, int __startIndex) {
        __statement.bindLong(1 + __startIndex, (long) __model.dictionaryId);
        __statement.d(2 + __startIndex, __model.name);
        __statement.bindLong(3 + __startIndex, (long) __model.payLevel);
    }

    public final void bindInsertValues(com.raizlabs.android.dbflow.g.a.g __statement, Dictionary __model) {
        __statement.bindLong(1, __model.id);
        // An offset of 1 shifts dictionaryId, name and payLevel to parameters 2, 3 and 4, after
        // the id.
        bindValues(__statement, __model, 1);
    }

    public final void bindUpdateValues(com.raizlabs.android.dbflow.g.a.g __statement, Dictionary __model) {
        __statement.bindLong(1, __model.id);
        __statement.bindLong(2, (long) __model.dictionaryId);
        __statement.d(3, __model.name);
        __statement.bindLong(4, (long) __model.payLevel);
        // Matches the WHERE `id`=? in the update statement.
        __statement.bindLong(5, __model.id);
    }

    public final void bindDeleteValues(com.raizlabs.android.dbflow.g.a.g __statement, Dictionary __model) {
        __statement.bindLong(1, __model.id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.g.a.j cursor, Dictionary __model) {
        __model.id = cursor.ct("id");
        __model.dictionaryId = cursor.cs("dictionaryId");
        __model.name = cursor.cr("name");
        int __payLevelIndex = cursor.getColumnIndex("payLevel");
        if (__payLevelIndex != -1 && !cursor.isNull(__payLevelIndex)) {
            // The stored int is narrowed to a byte. Values outside -128 to 127 wrap; for example,
            // 200 becomes -56.
            __model.payLevel = (byte) cursor.getInt(__payLevelIndex);
        } else {
            // A missing or NULL payLevel column loads as 0.
            __model.payLevel = (byte) 0;
        }
    }

    public final boolean exists(Dictionary __model, com.raizlabs.android.dbflow.g.a.i __wrapper) {
        // A model with id 0 or below has not been given a row id yet, so it reports false without
        // querying.
        return __model.id > 0 && com.raizlabs.android.dbflow.f.a.r.c().y(Dictionary.class).a(getPrimaryCondition(__model)).d(__wrapper);
    }

    public final com.raizlabs.android.dbflow.f.a.o getPrimaryCondition(Dictionary __model) {
        com.raizlabs.android.dbflow.f.a.o __cond = com.raizlabs.android.dbflow.f.a.o.Fp();
        __cond.b(idColumn.aX(__model.id));
        return __cond;
    }
}
