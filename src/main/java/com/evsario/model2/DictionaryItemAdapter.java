/*
 * Maps DictionaryItem to the dictionary_item table for DBFlow, with the text key column as primary
 * key. The insert, update and delete SQL are fixed strings whose placeholders the bind methods
 * fill by position, and loadFromCursor reads the same four columns back. The Object-typed
 * overrides cast and forward to the typed methods. Because dictionaryId is not part of the key,
 * entries are identified by key alone across all dictionaries.
 */
package com.evsario.model2;

public final class DictionaryItemAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> dictionaryIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DictionaryItem.class, "dictionaryId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> keyColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DictionaryItem.class, "key");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> valueColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DictionaryItem.class, "value");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> searchStringColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(DictionaryItem.class, "searchString");

    /**
     * Same order as the create and insert columns.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = {dictionaryIdColumn, keyColumn, valueColumn, searchStringColumn};

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model, int __startIndex) {
        bindValues(__statement, (DictionaryItem) __model, __startIndex);
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object __model) {
        loadFromCursor(cursor, (DictionaryItem) __model);
    }

    @Override
    public boolean exists(Object __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        return exists((DictionaryItem) __model, __wrapper);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object __model) {
        return getPrimaryCondition((DictionaryItem) __model);
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindDeleteValues(__statement, (DictionaryItem) __model);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindUpdateValues(__statement, (DictionaryItem) __model);
    }

    @Override
    public Object newInstance() {
        // Returns an empty item through the no-arg constructor, for loadFromCursor to fill.
        return createDictionaryItem();
    }

    public DictionaryItemAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<DictionaryItem> getModelClass() {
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
    public final String getCreationQuery() {
        // PRIMARY KEY(key) alone means two items with equal keys map to one row, whatever their
        // dictionaryId.
        return "CREATE TABLE IF NOT EXISTS `dictionary_item`(`dictionaryId` INTEGER, `key` TEXT, `value` TEXT, `searchString` TEXT, PRIMARY KEY(`key`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `dictionary_item`(`dictionaryId`,`key`,`value`,`searchString`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `dictionary_item` SET `dictionaryId`=?,`key`=?,`value`=?,`searchString`=? WHERE `key`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `dictionary_item` WHERE `key`=?";
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, DictionaryItem __model, int __startIndex) {
        // With __startIndex 0 this fills positions 1 to 4 in the insert's column order.
        __statement.bindLong(1 + __startIndex, __model.dictionaryId);
        // bindStringOrNull binds SQL NULL for a null field instead of failing.
        __statement.bindStringOrNull(2 + __startIndex, __model.key);
        __statement.bindStringOrNull(3 + __startIndex, __model.value);
        __statement.bindStringOrNull(4 + __startIndex, __model.searchString);
    }

    public final void bindUpdateValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, DictionaryItem __model) {
        __statement.bindLong(1, __model.dictionaryId);
        __statement.bindStringOrNull(2, __model.key);
        __statement.bindStringOrNull(3, __model.value);
        __statement.bindStringOrNull(4, __model.searchString);
        // The fifth parameter is the WHERE key. It is the model's current key, so the update
        // cannot rename a row to a new key.
        __statement.bindStringOrNull(5, __model.key);
    }

    public final void bindDeleteValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, DictionaryItem __model) {
        // Matches by key only, so deleting one item removes the row with that key whatever
        // dictionary it was saved under.
        __statement.bindStringOrNull(1, __model.key);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, DictionaryItem __model) {
        // Each OrDefault read falls back to a default rather than throwing when the column is
        // missing or NULL.
        __model.dictionaryId = cursor.getLongOrDefault("dictionaryId");
        __model.key = cursor.getStringOrDefault("key");
        __model.value = cursor.getStringOrDefault("value");
        __model.searchString = cursor.getStringOrDefault("searchString");
    }

    public final boolean exists(DictionaryItem __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        // Counts rows with this key and is true when at least one matches.
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(DictionaryItem.class).where(getPrimaryCondition(__model)).hasData(__wrapper);
    }

    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryCondition(DictionaryItem __model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup __cond = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // The single key = value clause used by exists and returned from
        // getPrimaryConditionClause.
        __cond.and(keyColumn.eq(__model.key));
        return __cond;
    }
}
