package com.evsario.radio.db;

import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;

/**
 * Maps Category to radio_categories. The column order categoryId, name, description, image must
 * agree across the SQL strings, the bind methods and allProperties.
 */
public final class CategoryTable extends com.raizlabs.android.dbflow.g.f {
    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> categoryIdProperty = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Category.class, "categoryId");
    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> nameProperty = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Category.class, "name");
    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> descriptionProperty = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Category.class, "description");
    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> imageProperty = new com.raizlabs.android.dbflow.f.a.a.b_2<>(Category.class, "image");
    public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allProperties = {categoryIdProperty, nameProperty, descriptionProperty, imageProperty};

    @Override
    public void a(g statement, Object model, int start) {
        this.bindToInsertStatement(statement, (Category)model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        this.readCategory(cursor, (Category)model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return this.deleteExisting((Category)model, wrapper);
    }

    @Override
    public o aQ(Object model) {
        return this.buildPrimaryCondition((Category)model);
    }

    @Override
    public void b(g wrapper, Object model) {
        this.bindToDeleteStatement(wrapper, (Category)model);
    }

    @Override
    public void c(g wrapper, Object model) {
        this.bindUpdateFields(wrapper, (Category)model);
    }

    @Override
    public Object newInstance() {
        return this.createInstance();
    }

    public CategoryTable(com.raizlabs.android.dbflow.config.c_2 database) {
        super(database);
    }

    @Override
    public final Class<Category> Bn() {
        return Category.class;
    }

    public final Category createInstance() {
        return new Category();
    }

    /**
     * Bind indexes are 1-based and shifted by start. With start 0, categoryId goes to 1 and image
     * to 4. With start 4, they go to 5 and 8.
     */
    public final void bindToInsertStatement(g statement, Category model, int start) {
        statement.bindLong(1 + start, model.categoryId);
        statement.d(start + 2, model.name);
        statement.d(start + 3, model.description);
        statement.d(start + 4, model.image);
    }

    /**
     * The four SET values come first, then the WHERE key at index 5, matching the UPDATE
     * statement's placeholders.
     */
    public final void bindUpdateFields(g statement, Category model) {
        statement.bindLong(1, model.categoryId);
        statement.d(2, model.name);
        statement.d(3, model.description);
        statement.d(4, model.image);
        statement.bindLong(5, model.categoryId);
    }

    public final void bindToDeleteStatement(g statement, Category model) {
        statement.bindLong(1, model.categoryId);
    }

    /**
     * Columns are read by name, so the select order does not matter.
     */
    public final void readCategory(j cursor, Category model) {
        model.categoryId = cursor.cs("categoryId");
        model.name = cursor.cr("name");
        model.description = cursor.cr("description");
        model.image = cursor.cr("image");
    }

    /**
     * Deletes by primary key only, using the same condition as buildPrimaryCondition.
     */
    public final boolean deleteExisting(Category model, i wrapper) {
        return r.c().y(Category.class).a(this.buildPrimaryCondition(model)).d(wrapper);
    }

    public final o buildPrimaryCondition(Category model) {
        o clause = o.Fp();
        clause.b(categoryIdProperty.aX(model.categoryId));
        return clause;
    }

    @Override
    public final String Br() {
        return "INSERT INTO `radio_categories`(`categoryId`,`name`,`description`,`image`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `radio_categories` SET `categoryId`=?,`name`=?,`description`=?,`image`=? WHERE `categoryId`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `radio_categories` WHERE `categoryId`=?";
    }

    @Override
    public final String Bu() {
        // ON CONFLICT REPLACE makes inserting an existing categoryId overwrite that row instead of
        // failing.
        return "CREATE TABLE IF NOT EXISTS `radio_categories`(`categoryId` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`categoryId`) ON CONFLICT REPLACE)";
    }

    @Override
    public final String getTableName() {
        // Quoted with backticks, like the table name in the SQL above.
        return "`radio_categories`";
    }
}
