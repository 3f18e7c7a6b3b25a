package com.evsario.model2;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

public final class CategoryAdapter extends f {
    public static final b_2<Long> rowIdProperty = new b_2<>(Category.class, "rowid");
    public static final b_2<Long> categoryIdProperty = new b_2<>(Category.class, "categoryId");
    public static final b_2<Byte> typeProperty = new b_2<>(Category.class, "type");
    public static final b_2<Integer> templateIdProperty = new b_2<>(Category.class, "templateId");
    public static final b_2<String> nameProperty = new b_2<>(Category.class, "name");

    public static final a_2[] allColumnProperties = {rowIdProperty, categoryIdProperty, typeProperty, templateIdProperty, nameProperty};

    // Untyped overrides delegating to the typed methods below.
    @Override
    public void a(g val, Object model) {
        bindInsertValues(val, (Category) model);
    }

    @Override
    public void a(g val, Object model, int start) {
        bindValues(val, (Category) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Category) model);
    }

    @Override
    public void a(Object model, Number number) {
        setRowId((Category) model, number);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return exists((Category) model, wrapper);
    }

    @Override
    public Number aP(Object model) {
        return getRowId((Category) model);
    }

    @Override
    public o aQ(Object model) {
        return getPrimaryConditionClause((Category) model);
    }

    @Override
    public void b(g val, Object model) {
        bindDeleteValues(val, (Category) model);
    }

    @Override
    public void c(g val, Object model) {
        bindUpdateValues(val, (Category) model);
    }

    @Override
    public Object newInstance() {
        return createCategory();
    }

    public CategoryAdapter(c_2 databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<Category> Bn() {
        return Category.class;
    }

    public final Category createCategory() {
        return new Category();
    }

    public final void setRowId(Category category, Number number) {
        category.rowId = number.longValue();
    }

    public final Number getRowId(Category category) {
        return category.rowId;
    }

    @Override
    public final com.raizlabs.android.dbflow.f.d.b_2<Category> Bp() {
        return new com.raizlabs.android.dbflow.f.d.a_2<>();
    }

    public final void bindValues(g val, Category category, int start) {
        val.bindLong(start + 1, category.categoryId);
        val.bindLong(start + 2, category.type);
        val.bindLong(start + 3, category.templateId);
        val.d(start + 4, category.name);
    }

    public final void bindInsertValues(g val, Category category) {
        val.bindLong(1, category.rowId);
        bindValues(val, category, 1);
    }

    public final void bindUpdateValues(g val, Category category) {
        val.bindLong(1, category.rowId);
        val.bindLong(2, category.categoryId);
        val.bindLong(3, category.type);
        val.bindLong(4, category.templateId);
        val.d(5, category.name);
        val.bindLong(6, category.rowId);
    }

    public final void bindDeleteValues(g val, Category category) {
        val.bindLong(1, category.rowId);
    }

    public final void loadFromCursor(j cursor, Category category) {
        category.rowId = cursor.ct("rowid");
        category.categoryId = cursor.ct("categoryId");
        int typeIndex = cursor.getColumnIndex("type");
        if (typeIndex == -1 || cursor.isNull(typeIndex)) {
            category.type = 0;
        } else {
            category.type = (byte) cursor.getInt(typeIndex);
        }
        category.templateId = cursor.cs("templateId");
        category.name = cursor.cr("name");
    }

    public final boolean exists(Category category, i wrapper) {
        return category.rowId > 0L
                && r
                .c()
                .y(Category.class)
                .a(getPrimaryConditionClause(category))
                .d(wrapper);
    }

    public final o getPrimaryConditionClause(Category category) {
        o clause = o.Fp();
        clause.b(rowIdProperty.aX(category.rowId));
        return clause;
    }

    @Override
    public final String Bq() {
        return "INSERT INTO `categories`(`categoryId`,`type`,`templateId`,`name`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Br() {
        return "INSERT INTO `categories`(`rowid`,`categoryId`,`type`,`templateId`,`name`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `categories` SET `rowid`=?,`categoryId`=?,`type`=?,`templateId`=?,`name`=? WHERE `rowid`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `categories` WHERE `rowid`=?";
    }

    @Override
    public final String Bu() {
        return "CREATE TABLE IF NOT EXISTS `categories`(`rowid` INTEGER PRIMARY KEY AUTOINCREMENT, `categoryId` INTEGER UNIQUE ON CONFLICT REPLACE, `type` INTEGER, `templateId` INTEGER, `name` TEXT)";
    }

    @Override
    public final String getTableName() {
        return  "`categories`";
    }
}
