/*
 * Maps Category objects to the tv_categories table for the DBFlow library. The base ModelAdapter
 * calls the untyped overrides, which cast to Category and delegate to typed helpers. Those helpers
 * bind fields to the SQL strings below by position, read rows back from a cursor, and build the
 * categoryId condition used for existence checks. Column order must agree across allColumns, the
 * bind methods and each query string.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class CategoryAdapter extends ModelAdapter{
    public static final Property<Integer> categoryIdProperty =
    new Property<>(Category.class, "categoryId");

    public static final Property<String> nameProperty =
    new Property<>(Category.class, "name");

    public static final Property<String> descriptionProperty =
    new Property<>(Category.class, "description");

    public static final Property<String> imageProperty =
    new Property<>(Category.class, "image");

    public static final IProperty[] allColumns = {categoryIdProperty, nameProperty, descriptionProperty, imageProperty};

    // Untyped entry points called by the base adapter
    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        // Each cast throws ClassCastException if it is passed an object that is not a Category.
        bindInsertValues(databaseStatement, (Category) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Category) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((Category) model, databaseWrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return buildPrimaryCondition((Category) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Category) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
        bindUpdateStatement(databaseStatement, (Category) model);
    }

    @Override
    public Object newInstance() {
        return newCategory();
    }

    @Override
    public final Class<Category> getModelClass() {
        return Category.class;
    }

    @Override
    public final String getTableName() {
        // The backticks are part of the returned name, matching the quoting used in every query
        // string below.
        return "`tv_categories`";
    }

    public final Category newCategory(){
        return new Category();
    }

    public CategoryAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Placeholders are numbered from 1, so start shifts all four; with start 0 the values fill
     * placeholders 1 to 4 of the INSERT OR REPLACE query.
     */
    public final void bindInsertValues(DatabaseStatement databaseStatement, Category model, int start) {
        databaseStatement.bindLong(1 + start, model.categoryId);
        databaseStatement.bindStringOrNull(2 + start, model.name);
        databaseStatement.bindStringOrNull(3 + start, model.description);
        databaseStatement.bindStringOrNull(4 + start, model.image);
    }

    /**
     * Binds five values: the four SET columns, then categoryId again for the WHERE clause.
     */
    public final void bindUpdateStatement(DatabaseStatement databaseStatement, Category model) {
        databaseStatement.bindLong(1, model.categoryId);
        databaseStatement.bindStringOrNull(2, model.name);
        databaseStatement.bindStringOrNull(3, model.description);
        databaseStatement.bindStringOrNull(4, model.image);
        // The key comes from the same model as the SET value, so after categoryId is changed the
        // update matches the row with the new id, not the old one.
        databaseStatement.bindLong(5, model.categoryId);
    }

    public final void bindDeleteStatement(DatabaseStatement databaseStatement, Category model) {
        databaseStatement.bindLong(1, model.categoryId);
    }

    /**
     * Absent or NULL columns fall back to the cursor's defaults: 0 for the id and null for the
     * strings.
     */
    public final void loadFromCursor(FlowCursor cursor, Category model) {
        model.categoryId = cursor.getIntOrDefault("categoryId");
        model.name = cursor.getStringOrDefault("name");
        model.description = cursor.getStringOrDefault("description");
        model.image = cursor.getStringOrDefault("image");
    }

    /**
     * Runs a COUNT query filtered by categoryId, and hasData is true when a row matches. No id
     * range is checked, so an id of 0 is looked up like any other.
     */
    public final boolean existsInDatabase(Category model, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(Category.class).where(buildPrimaryCondition(model)).hasData(databaseWrapper);
    }

    public final OperatorGroup buildPrimaryCondition(Category model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(categoryIdProperty.eq(model.categoryId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // INSERT OR REPLACE: inserting a categoryId already in the table replaces that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `tv_categories`(`categoryId`,`name`,`description`,`image`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tv_categories` SET `categoryId`=?,`name`=?,`description`=?,`image`=? WHERE `categoryId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tv_categories` WHERE `categoryId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // categoryId is a plain primary key without AUTOINCREMENT, so every id must come from the
        // model.
        return "CREATE TABLE IF NOT EXISTS `tv_categories`(`categoryId` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`categoryId`))";
    }
}
