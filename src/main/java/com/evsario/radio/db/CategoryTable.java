/*
 * Maps Category objects to the radio_categories table for DBFlow. The SQL strings define the table
 * and its statements, and the typed methods either bind a Category's four fields to statement
 * parameters or fill them from a cursor, in one column order. The Object overrides cast to
 * Category and delegate, so any other type throws ClassCastException. categoryId is the primary
 * key, and updates, deletes and existence checks match on it alone.
 */
package com.evsario.radio.db;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class CategoryTable extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> categoryIdProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Category.class, "categoryId");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Category.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> descriptionProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Category.class, "description");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> imageProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Category.class, "image");
    /**
     * This column order matches the insert and update statements: categoryId, name, description,
     * image.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allProperties = {categoryIdProperty, nameProperty, descriptionProperty, imageProperty};

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        this.bindToInsertStatement(statement, (Category)model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        this.readCategory(cursor, (Category)model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper wrapper) {
        return this.deleteExisting((Category)model, wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return this.buildPrimaryCondition((Category)model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement wrapper, Object model) {
        this.bindToDeleteStatement(wrapper, (Category)model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement wrapper, Object model) {
        this.bindUpdateFields(wrapper, (Category)model);
    }

    @Override
    public Object newInstance() {
        return this.createInstance();
    }

    public CategoryTable(com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Category> getModelClass() {
        return Category.class;
    }

    public final Category createInstance() {
        return new Category();
    }

    public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
        // Parameters are 1-based and offset by start; with start 0, the four fields fill slots 1
        // to 4 of the insert query.
        statement.bindLong(1 + start, model.categoryId);
        statement.bindStringOrNull(start + 2, model.name);
        statement.bindStringOrNull(start + 3, model.description);
        statement.bindStringOrNull(start + 4, model.image);
    }

    public final void bindUpdateFields(DatabaseStatement statement, Category model) {
        statement.bindLong(1, model.categoryId);
        statement.bindStringOrNull(2, model.name);
        statement.bindStringOrNull(3, model.description);
        statement.bindStringOrNull(4, model.image);
        // The fifth parameter fills the WHERE clause, so the row is found by the model's current
        // categoryId.
        statement.bindLong(5, model.categoryId);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
        statement.bindLong(1, model.categoryId);
    }

    public final void readCategory(FlowCursor cursor, Category model) {
        // The OrDefault getters fall back to a default when the column is absent or null, so a
        // partial cursor still yields a Category.
        model.categoryId = cursor.getIntOrDefault("categoryId");
        model.name = cursor.getStringOrDefault("name");
        model.description = cursor.getStringOrDefault("description");
        model.image = cursor.getStringOrDefault("image");
    }

    public final boolean deleteExisting(Category model, DatabaseWrapper wrapper) {
        // Counts the rows with this categoryId and reports whether any exist; exists calls it, and
        // nothing is deleted.
        return SQLite.selectCountOf().from(Category.class).where(this.buildPrimaryCondition(model)).hasData(wrapper);
    }

    public final OperatorGroup buildPrimaryCondition(Category model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(categoryIdProperty.eq(model.categoryId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `radio_categories`(`categoryId`,`name`,`description`,`image`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `radio_categories` SET `categoryId`=?,`name`=?,`description`=?,`image`=? WHERE `categoryId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `radio_categories` WHERE `categoryId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // ON CONFLICT REPLACE makes an insert with an existing categoryId replace that row instead
        // of failing.
        return "CREATE TABLE IF NOT EXISTS `radio_categories`(`categoryId` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`categoryId`) ON CONFLICT REPLACE)";
    }

    @Override
    public final String getTableName() {
        return "`radio_categories`";
    }
}
