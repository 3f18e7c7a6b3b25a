/*
 * Maps AppAttribute objects to the application_attributes table for DBFlow. It supplies the SQL
 * for create, insert, update and delete, binds fields to the numbered placeholders of those
 * statements, and fills objects back from query cursors. id is an autoincrement key, and every
 * update, delete and existence check targets the row by that id. The placeholder positions in the
 * binding methods must stay in step with the column order of the matching SQL string.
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

public final class AppAttributeAdapter extends ModelAdapter {
    /**
     * Column references used to build typed query conditions, such as the id match in
     * getPrimaryConditionClause.
     */
    public static final Property<Long> idProperty = new Property<>(AppAttribute.class, "id");
    public static final Property<Integer> codeProperty = new Property<>(AppAttribute.class, "code");
    public static final Property<String> valueProperty = new Property<>(AppAttribute.class, "value");

    public static final IProperty[] allColumnProperties = {idProperty, codeProperty, valueProperty};

    // Untyped overrides delegating to the typed methods below.
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model) {
        bindInsertValues(statement, (AppAttribute) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindValues(statement, (AppAttribute) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (AppAttribute) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        setId((AppAttribute) model, id);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return exists((AppAttribute) model, wrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getId((AppAttribute) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((AppAttribute) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteValues(statement, (AppAttribute) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateValues(statement, (AppAttribute) model);
    }

    @Override
    public Object newInstance() {
        return createAttribute();
    }

    public AppAttributeAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<AppAttribute> getModelClass() {
        return AppAttribute.class;
    }

    public final AppAttribute createAttribute() {
        return new AppAttribute();
    }

    public final void setId(AppAttribute attr, Number id) {
        attr.id = id.longValue();
    }

    public final Number getId(AppAttribute attr) {
        return attr.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<AppAttribute> getModelSaver() {
        // With this saver the database assigns id on insert, and the new key is handed back
        // through updateAutoIncrement into setId.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Binds code and value at start+1 and start+2. With start 0 they fill the two placeholders of
     * getInsertStatementQuery. With start 1, after id is bound at 1, they fill positions 2 and 3
     * of getCompiledStatementQuery.
     */
    public final void bindValues(DatabaseStatement statement, AppAttribute attr, int start) {
        statement.bindLong(start + 1, attr.code);
        statement.bindStringOrNull(start + 2, attr.value);
    }

    public final void bindInsertValues(DatabaseStatement statement, AppAttribute attr) {
        statement.bindLong(1, attr.id);
        bindValues(statement, attr, 1);
    }

    /**
     * The four positions follow getUpdateStatementQuery: id, code and value in the SET list, then
     * id again for WHERE, so the row keeps its key.
     */
    public final void bindUpdateValues(DatabaseStatement statement, AppAttribute attr) {
        statement.bindLong(1, attr.id);
        statement.bindLong(2, attr.code);
        statement.bindStringOrNull(3, attr.value);
        statement.bindLong(4, attr.id);
    }

    public final void bindDeleteValues(DatabaseStatement statement, AppAttribute attr) {
        statement.bindLong(1, attr.id);
    }

    /**
     * Columns that are absent or NULL take the cursor's defaults, so a partial projection still
     * yields an object, with id 0 when the id column is missing.
     */
    public final void loadFromCursor(FlowCursor cursor, AppAttribute attr) {
        attr.id = cursor.getLongOrDefault("id");
        attr.code = cursor.getIntOrDefault("code");
        attr.value = cursor.getStringOrDefault("value");
    }

    /**
     * An id of 0 or less means the object was never saved, so the count query is skipped and false
     * is returned. Otherwise it checks that a row with this id is present.
     */
    public final boolean exists(AppAttribute attr, DatabaseWrapper wrapper) {
        return attr.id > 0L
                && SQLite
                .selectCountOf()
                .from(AppAttribute.class)
                .where(getPrimaryConditionClause(attr))
                .hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(AppAttribute attr) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(attr.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves id out so SQLite assigns the next autoincrement value; the compiled variant below
        // binds an explicit id instead.
        return "INSERT INTO `application_attributes`(`code`,`value`) VALUES (?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `application_attributes`(`id`,`code`,`value`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `application_attributes` SET `id`=?,`code`=?,`value`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `application_attributes` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so an id stays unique
        // for the life of the table.
        return "CREATE TABLE IF NOT EXISTS `application_attributes`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` INTEGER, `value` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`application_attributes`";
    }
}
