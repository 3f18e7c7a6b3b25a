/*
 * Maps Dictionary to the dictionaries table for DBFlow, with an auto-increment id as the key.
 * There are two insert forms: one leaves out id so SQLite assigns it, and one writes id
 * explicitly. The bind methods fill each by position. After an insert the library passes the new
 * key to updateAutoIncrement, and exists, update and delete all match on id. The Object-typed
 * overrides cast and forward to typed methods.
 */
package com.evsario.model2;

public final class DictionaryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> idColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Dictionary.class, "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> dictionaryIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Dictionary.class, "dictionaryId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Dictionary.class, "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Byte> payLevelColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Dictionary.class, "payLevel");

    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = {idColumn, dictionaryIdColumn, nameColumn, payLevelColumn};

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        // Fills the four-column compiled insert, with id first.
        bindInsertValues(__statement, (Dictionary) __model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model, int __startIndex) {
        // When __startIndex is 0, fills the three-column insert from getInsertStatementQuery and
        // leaves id for SQLite to assign.
        bindValues(__statement, (Dictionary) __model, __startIndex);
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object __model) {
        loadFromCursor(cursor, (Dictionary) __model);
    }

    @Override
    public void updateAutoIncrement(Object __model, Number __id) {
        // Copies the assigned row key back onto the model, so later update, delete and exists
        // calls hit that row.
        setId((Dictionary) __model, __id);
    }

    @Override
    public boolean exists(Object __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        return exists((Dictionary) __model, __wrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object __model) {
        return getId((Dictionary) __model);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object __model) {
        return getPrimaryCondition((Dictionary) __model);
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindDeleteValues(__statement, (Dictionary) __model);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindUpdateValues(__statement, (Dictionary) __model);
    }

    @Override
    public Object newInstance() {
        return createDictionary();
    }

    public DictionaryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Dictionary> getModelClass() {
        return Dictionary.class;
    }

    @Override
    public final String getTableName() {
        return "`dictionaries`";
    }

    public final void setId(Dictionary __model, Number __id) {
        // Accepts any Number subtype; for example, an Integer 5 becomes 5L.
        __model.id = __id.longValue();
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Dictionary> getModelSaver() {
        // Selects DBFlow's saver for auto-increment keys in place of the default one.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final Number getId(Dictionary __model) {
        return __model.id;
    }

    public final Dictionary createDictionary() {
        return new Dictionary();
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing the key of a deleted row. dictionaryId has no
        // uniqueness rule, so the same stream dictionary can be stored twice.
        return "CREATE TABLE IF NOT EXISTS `dictionaries`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `dictionaryId` INTEGER, `name` TEXT, `payLevel` INTEGER)";
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `dictionaries`(`dictionaryId`,`name`,`payLevel`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `dictionaries`(`id`,`dictionaryId`,`name`,`payLevel`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id is both set and matched, so the update rewrites the row with that key in place.
        return "UPDATE `dictionaries` SET `id`=?,`dictionaryId`=?,`name`=?,`payLevel`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `dictionaries` WHERE `id`=?";
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Dictionary __model, int __startIndex) {
        __statement.bindLong(1 + __startIndex, (long) __model.dictionaryId);
        __statement.bindStringOrNull(2 + __startIndex, __model.name);
        // The byte widens to a long with its sign, e.g. -3 stays -3.
        __statement.bindLong(3 + __startIndex, (long) __model.payLevel);
    }

    public final void bindInsertValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Dictionary __model) {
        // id goes to position 1. bindValues with offset 1 then puts dictionaryId, name and
        // payLevel at 2, 3 and 4, matching the compiled insert's column order.
        __statement.bindLong(1, __model.id);
        bindValues(__statement, __model, 1);
    }

    public final void bindUpdateValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Dictionary __model) {
        __statement.bindLong(1, __model.id);
        __statement.bindLong(2, (long) __model.dictionaryId);
        __statement.bindStringOrNull(3, __model.name);
        __statement.bindLong(4, (long) __model.payLevel);
        // The fifth parameter fills the WHERE clause.
        __statement.bindLong(5, __model.id);
    }

    public final void bindDeleteValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Dictionary __model) {
        __statement.bindLong(1, __model.id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Dictionary __model) {
        __model.id = cursor.getLongOrDefault("id");
        __model.dictionaryId = cursor.getIntOrDefault("dictionaryId");
        __model.name = cursor.getStringOrDefault("name");
        int __payLevelIndex = cursor.getColumnIndex("payLevel");
        if (__payLevelIndex != -1 && !cursor.isNull(__payLevelIndex)) {
            // Narrows the stored integer back to a byte. Values written from a byte round-trip,
            // e.g. -3 reads back as -3, while an out-of-range value such as 200 would wrap to -56.
            __model.payLevel = (byte) cursor.getInt(__payLevelIndex);
        } else {
            // A missing column or NULL gives 0, so a reused object keeps no old level.
            __model.payLevel = (byte) 0;
        }
    }

    public final boolean exists(Dictionary __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        // A model with id 0 or less is treated as unsaved, so this returns false without querying;
        // only a positive id triggers the count.
        return __model.id > 0 && com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(Dictionary.class).where(getPrimaryCondition(__model)).hasData(__wrapper);
    }

    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryCondition(Dictionary __model) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup __cond = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        __cond.and(idColumn.eq(__model.id));
        return __cond;
    }
}
