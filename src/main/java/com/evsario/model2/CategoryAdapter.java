/*
 * Maps Category objects to the categories table for DBFlow, with SQL for create, insert, update
 * and delete, placeholder binding of the four data columns, and cursor loading. rowid is the
 * autoincrement primary key used for update, delete and existence checks. categoryId is a unique
 * column whose conflicts are resolved by replacing the old row. Each untyped override casts to
 * Category and forwards to the typed method with the same role. The positions in the binding
 * methods must follow the column order of the SQL strings.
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

public final class CategoryAdapter extends ModelAdapter {
    /**
     * Naming the INTEGER PRIMARY KEY column rowid makes it the table's SQLite rowid alias.
     */
    public static final Property<Long> rowIdProperty = new Property<>(Category.class, "rowid");
    public static final Property<Long> categoryIdProperty = new Property<>(Category.class, "categoryId");
    public static final Property<Byte> typeProperty = new Property<>(Category.class, "type");
    public static final Property<Integer> templateIdProperty = new Property<>(Category.class, "templateId");
    public static final Property<String> nameProperty = new Property<>(Category.class, "name");

    public static final IProperty[] allColumnProperties = {rowIdProperty, categoryIdProperty, typeProperty, templateIdProperty, nameProperty};

    // Untyped overrides delegating to the typed methods below.
    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model) {
        bindInsertValues(statement, (Category) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindValues(statement, (Category) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Category) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number number) {
        setRowId((Category) model, number);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return exists((Category) model, wrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getRowId((Category) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((Category) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        bindDeleteValues(statement, (Category) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        bindUpdateValues(statement, (Category) model);
    }

    @Override
    public Object newInstance() {
        return createCategory();
    }

    public CategoryAdapter(DatabaseDefinition databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<Category> getModelClass() {
        return Category.class;
    }

    public final Category createCategory() {
        return new Category();
    }

    /**
     * Receives the generated rowid after an insert, narrowing any Number with longValue.
     */
    public final void setRowId(Category category, Number number) {
        category.rowId = number.longValue();
    }

    public final Number getRowId(Category category) {
        return category.rowId;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Category> getModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    /**
     * Binds categoryId, type, templateId and name at start+1 to start+4. Start 0 fills the four
     * placeholders of getInsertStatementQuery. Start 1 fills positions 2 to 5 of
     * getCompiledStatementQuery after rowid at 1.
     */
    public final void bindValues(DatabaseStatement statement, Category category, int start) {
        statement.bindLong(start + 1, category.categoryId);
        // The byte type widens to a long, so a negative byte is stored as a negative integer.
        statement.bindLong(start + 2, category.type);
        statement.bindLong(start + 3, category.templateId);
        statement.bindStringOrNull(start + 4, category.name);
    }

    public final void bindInsertValues(DatabaseStatement statement, Category category) {
        statement.bindLong(1, category.rowId);
        bindValues(statement, category, 1);
    }

    /**
     * The six positions match getUpdateStatementQuery: five SET values, then rowid again for the
     * WHERE clause.
     */
    public final void bindUpdateValues(DatabaseStatement statement, Category category) {
        statement.bindLong(1, category.rowId);
        statement.bindLong(2, category.categoryId);
        statement.bindLong(3, category.type);
        statement.bindLong(4, category.templateId);
        statement.bindStringOrNull(5, category.name);
        statement.bindLong(6, category.rowId);
    }

    public final void bindDeleteValues(DatabaseStatement statement, Category category) {
        statement.bindLong(1, category.rowId);
    }

    public final void loadFromCursor(FlowCursor cursor, Category category) {
        // rowid and the other plain columns take the cursor's defaults when they are absent or
        // NULL.
        category.rowId = cursor.getLongOrDefault("rowid");
        category.categoryId = cursor.getLongOrDefault("categoryId");
        // type is read by index so it can be narrowed to a byte; a missing column (-1) or NULL
        // gives 0.
        int typeIndex = cursor.getColumnIndex("type");
        if (typeIndex == -1 || cursor.isNull(typeIndex)) {
            category.type = 0;
        } else {
            // Narrowing keeps the low eight bits, so a stored 300 loads as 44 and 200 loads as
            // -56.
            category.type = (byte) cursor.getInt(typeIndex);
        }
        category.templateId = cursor.getIntOrDefault("templateId");
        category.name = cursor.getStringOrDefault("name");
    }

    /**
     * An unsaved category has rowid 0, so the query is skipped; otherwise a count by rowid
     * decides.
     */
    public final boolean exists(Category category, DatabaseWrapper wrapper) {
        return category.rowId > 0L
                && SQLite
                .selectCountOf()
                .from(Category.class)
                .where(getPrimaryConditionClause(category))
                .hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(Category category) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(rowIdProperty.eq(category.rowId));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Without rowid the database assigns the next key; the compiled form supplies rowid
        // explicitly.
        return "INSERT INTO `categories`(`categoryId`,`type`,`templateId`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `categories`(`rowid`,`categoryId`,`type`,`templateId`,`name`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `categories` SET `rowid`=?,`categoryId`=?,`type`=?,`templateId`=?,`name`=? WHERE `rowid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `categories` WHERE `rowid`=?";
    }

    @Override
    public final String getCreationQuery() {
        // UNIQUE ON CONFLICT REPLACE means inserting a row whose categoryId already exists deletes
        // the old row first. So category 7 inserted again gets a new, larger rowid and moves in
        // rowid order.
        return "CREATE TABLE IF NOT EXISTS `categories`(`rowid` INTEGER PRIMARY KEY AUTOINCREMENT, `categoryId` INTEGER UNIQUE ON CONFLICT REPLACE, `type` INTEGER, `templateId` INTEGER, `name` TEXT)";
    }

    @Override
    public final String getTableName() {
        return  "`categories`";
    }
}
