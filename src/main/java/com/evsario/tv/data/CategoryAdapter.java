package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

public final class CategoryAdapter extends f{
    public static final b_2<Integer> categoryIdProperty =
    new b_2<>(Category.class, "categoryId");

    public static final b_2<String> nameProperty =
    new b_2<>(Category.class, "name");

    public static final b_2<String> descriptionProperty =
    new b_2<>(Category.class, "description");

    public static final b_2<String> imageProperty =
    new b_2<>(Category.class, "image");

    /**
     * Order must match the column list in the INSERT text and the bind indexes below.
     */
    public static final a_2[] allColumns = {categoryIdProperty, nameProperty, descriptionProperty, imageProperty};

    // Untyped entry points called by the base adapter
    @Override
    public void a(g databaseStatement, Object model, int start) {
        bindInsertValues(databaseStatement, (Category) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Category) model);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsInDatabase((Category) model, databaseWrapper);
    }

    @Override
    public o aQ(Object model) {
        return buildPrimaryCondition((Category) model);
    }

    @Override
    public void b(g databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Category) model);
    }

    @Override
    public void c(g databaseStatement, Object model) {
        bindInsertStatement(databaseStatement, (Category) model);
    }

    @Override
    public Object newInstance() {
        return newCategory();
    }

    @Override
    public final Class<Category> Bn() {
        return Category.class;
    }

    @Override
    public final String getTableName() {
        // The backticks are part of the name, which must match the table named in every SQL string
        // here.
        return "`tv_categories`";
    }

    public final Category newCategory(){
        return new Category();
    }

    public CategoryAdapter(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * Every index is shifted by start, so the values stay in table column order; with start 4 they
     * land at 5 to 8.
     */
    public final void bindInsertValues(g databaseStatement, Category model, int start) {
        databaseStatement.bindLong(1 + start, model.categoryId);
        databaseStatement.d(2 + start, model.name);
        databaseStatement.d(3 + start, model.description);
        databaseStatement.d(4 + start, model.image);
    }

    /**
     * Five values in the layout of the UPDATE text: the four columns, then categoryId again for
     * the WHERE clause.
     */
    public final void bindInsertStatement(g databaseStatement, Category model) {
        databaseStatement.bindLong(1, model.categoryId);
        databaseStatement.d(2, model.name);
        databaseStatement.d(3, model.description);
        databaseStatement.d(4, model.image);
        databaseStatement.bindLong(5, model.categoryId);
    }

    public final void bindDeleteStatement(g databaseStatement, Category model) {
        databaseStatement.bindLong(1, model.categoryId);
    }

    public final void loadFromCursor(j cursor, Category model) {
        // Columns are read by name, so cursor column order does not matter; channels is left as it
        // was.
        model.categoryId = cursor.cs("categoryId");
        model.name = cursor.cr("name");
        model.description = cursor.cr("description");
        model.image = cursor.cr("image");
    }

    /**
     * Any id, including 0 or a negative one, is sent to the database; unlike streams there is no
     * early false.
     */
    public final boolean existsInDatabase(Category model, i databaseWrapper) {
        return r.c().y(Category.class).a(buildPrimaryCondition(model)).d(databaseWrapper);
    }

    public final o buildPrimaryCondition(Category model) {
        o clause = o.Fp();
        clause.b(categoryIdProperty.aX(model.categoryId));
        return clause;
    }

    @Override
    public final String Br() {
        // OR REPLACE means saving a category whose id already exists overwrites that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `tv_categories`(`categoryId`,`name`,`description`,`image`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `tv_categories` SET `categoryId`=?,`name`=?,`description`=?,`image`=? WHERE `categoryId`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `tv_categories` WHERE `categoryId`=?";
    }

    @Override
    public final String Bu() {
        // There is no AUTOINCREMENT and no auto-id hook, so categoryId always comes from the
        // model.
        return "CREATE TABLE IF NOT EXISTS `tv_categories`(`categoryId` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, PRIMARY KEY(`categoryId`))";
    }
}
