package com.evsario.model2;

/**
 * Maps DictionaryItem to `dictionary_item`. Parameters are bound by position, so the column lists
 * and the bind methods must stay in the same order.
 */
public final class DictionaryItemAdapter extends com.raizlabs.android.dbflow.g.f {

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> dictionaryIdColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(DictionaryItem.class, "dictionaryId");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> keyColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(DictionaryItem.class, "key");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> valueColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(DictionaryItem.class, "value");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> searchStringColumn = new com.raizlabs.android.dbflow.f.a.a.b_2<>(DictionaryItem.class, "searchString");

    public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns = {dictionaryIdColumn, keyColumn, valueColumn, searchStringColumn};

    @Override
    public void a(com.raizlabs.android.dbflow.g.a.g __statement, Object __model, int __startIndex) {
        bindValues(__statement, (DictionaryItem) __model, __startIndex);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.g.a.j cursor, Object __model) {
        loadFromCursor(cursor, (DictionaryItem) __model);
    }

    @Override
    public boolean a(Object __model, com.raizlabs.android.dbflow.g.a.i __wrapper) {
        return exists((DictionaryItem) __model, __wrapper);
    }

    @Override
    public com.raizlabs.android.dbflow.f.a.o aQ(Object __model) {
        return getPrimaryCondition((DictionaryItem) __model);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.g.a.g __statement, Object __model) {
        bindDeleteValues(__statement, (DictionaryItem) __model);
    }

    @Override
    public void c(com.raizlabs.android.dbflow.g.a.g __statement, Object __model) {
        bindUpdateValues(__statement, (DictionaryItem) __model);
    }

    @Override
    public Object newInstance() {
        return createDictionaryItem();
    }

    public DictionaryItemAdapter(com.raizlabs.android.dbflow.config.c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DictionaryItem> Bn() {
        return DictionaryItem.class;
    }

    @Override
    public final String getTableName() {
        return "`dictionary_item`";
    }

    public final DictionaryItem createDictionaryItem() {
        return new DictionaryItem();
    }

    @Override
    public final String Bu() {
        // The primary key is `key` alone, not paired with dictionaryId. A key therefore identifies
        // a single row across all dictionaries, and a second item with the same key targets that
        // row.
        return "CREATE TABLE IF NOT EXISTS `dictionary_item`(`dictionaryId` INTEGER, `key` TEXT, `value` TEXT, `searchString` TEXT, PRIMARY KEY(`key`))";
    }

    @Override
    public final String Br() {
        return "INSERT INTO `dictionary_item`(`dictionaryId`,`key`,`value`,`searchString`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        // The fifth placeholder is the WHERE key. bindUpdateValues binds the model's key there as
        // well as in SET, so a row keeps its key.
        return "UPDATE `dictionary_item` SET `dictionaryId`=?,`key`=?,`value`=?,`searchString`=? WHERE `key`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `dictionary_item` WHERE `key`=?";
    }

    /**
     * With startIndex 0, dictionaryId fills parameter 1 and searchString fills parameter 4,
     * matching the insert column order.
     */
    public final void bindValues(com.raizlabs.android.dbflow.g.a.g __statement, DictionaryItem __model, int __startIndex) {
        __statement.bindLong(1 + __startIndex, __model.dictionaryId);
        __statement.d(2 + __startIndex, __model.key);
        __statement.d(3 + __startIndex, __model.value);
        __statement.d(4 + __startIndex, __model.searchString);
    }

    public final void bindUpdateValues(com.raizlabs.android.dbflow.g.a.g __statement, DictionaryItem __model) {
        __statement.bindLong(1, __model.dictionaryId);
        __statement.d(2, __model.key);
        __statement.d(3, __model.value);
        __statement.d(4, __model.searchString);
        __statement.d(5, __model.key);
    }

    public final void bindDeleteValues(com.raizlabs.android.dbflow.g.a.g __statement, DictionaryItem __model) {
        // Deletes by key only, whichever dictionary the item belongs to.
        __statement.d(1, __model.key);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.g.a.j cursor, DictionaryItem __model) {
        __model.dictionaryId = (long) cursor.ct("dictionaryId");
        __model.key = cursor.cr("key");
        __model.value = cursor.cr("value");
        __model.searchString = cursor.cr("searchString");
    }

    public final boolean exists(DictionaryItem __model, com.raizlabs.android.dbflow.g.a.i __wrapper) {
        return com.raizlabs.android.dbflow.f.a.r.c().y(DictionaryItem.class).a(getPrimaryCondition(__model)).d(__wrapper);
    }

    /**
     * Identity is the key column alone.
     */
    public final com.raizlabs.android.dbflow.f.a.o getPrimaryCondition(DictionaryItem __model) {
        com.raizlabs.android.dbflow.f.a.o __cond = com.raizlabs.android.dbflow.f.a.o.Fp();
        __cond.b(keyColumn.aX(__model.key));
        return __cond;
    }
}
