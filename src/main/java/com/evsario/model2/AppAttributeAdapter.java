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

public final class AppAttributeAdapter extends f {
    public static final b_2<Long> idProperty = new b_2<>(AppAttribute.class, "id");
    public static final b_2<Integer> codeProperty = new b_2<>(AppAttribute.class, "code");
    public static final b_2<String> valueProperty = new b_2<>(AppAttribute.class, "value");

    public static final a_2[] allColumnProperties = {idProperty, codeProperty, valueProperty};

    // Untyped overrides delegating to the typed methods below.
    @Override
    public void a(g val, Object model) {
        bindInsertValues(val, (AppAttribute) model);
    }

    @Override
    public void a(g val, Object model, int start) {
        bindValues(val, (AppAttribute) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (AppAttribute) model);
    }

    @Override
    public void a(Object model, Number id) {
        setId((AppAttribute) model, id);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return exists((AppAttribute) model, wrapper);
    }

    @Override
    public Number aP(Object model) {
        return getId((AppAttribute) model);
    }

    @Override
    public o aQ(Object model) {
        return getPrimaryConditionClause((AppAttribute) model);
    }

    @Override
    public void b(g val, Object model) {
        bindDeleteValues(val, (AppAttribute) model);
    }

    @Override
    public void c(g val, Object model) {
        bindUpdateValues(val, (AppAttribute) model);
    }

    @Override
    public Object newInstance() {
        return createAttribute();
    }

    public AppAttributeAdapter(c_2 databaseHolder) {
        super(databaseHolder);
    }

    @Override
    public final Class<AppAttribute> Bn() {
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
    public final com.raizlabs.android.dbflow.f.d.b_2<AppAttribute> Bp() {
        return new com.raizlabs.android.dbflow.f.d.a_2<>();
    }

    public final void bindValues(g val, AppAttribute attr, int start) {
        val.bindLong(start + 1, attr.code);
        val.d(start + 2, attr.value);
    }

    public final void bindInsertValues(g val, AppAttribute attr) {
        val.bindLong(1, attr.id);
        bindValues(val, attr, 1);
    }

    public final void bindUpdateValues(g val, AppAttribute attr) {
        val.bindLong(1, attr.id);
        val.bindLong(2, attr.code);
        val.d(3, attr.value);
        val.bindLong(4, attr.id);
    }

    public final void bindDeleteValues(g val, AppAttribute attr) {
        val.bindLong(1, attr.id);
    }

    public final void loadFromCursor(j cursor, AppAttribute attr) {
        attr.id = cursor.ct("id");
        attr.code = cursor.cs("code");
        attr.value = cursor.cr("value");
    }

    public final boolean exists(AppAttribute attr, i wrapper) {
        return attr.id > 0L
                && r
                .c()
                .y(AppAttribute.class)
                .a(getPrimaryConditionClause(attr))
                .d(wrapper);
    }

    public final o getPrimaryConditionClause(AppAttribute attr) {
        o clause = o.Fp();
        clause.b(idProperty.aX(attr.id));
        return clause;
    }

    @Override
    public final String Bq() {
        return "INSERT INTO `application_attributes`(`code`,`value`) VALUES (?,?)";
    }

    @Override
    public final String Br() {
        return "INSERT INTO `application_attributes`(`id`,`code`,`value`) VALUES (?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `application_attributes` SET `id`=?,`code`=?,`value`=? WHERE `id`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `application_attributes` WHERE `id`=?";
    }

    @Override
    public final String Bu() {
        return "CREATE TABLE IF NOT EXISTS `application_attributes`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` INTEGER, `value` TEXT)";
    }

    @Override
    public final String getTableName() {
        return "`application_attributes`";
    }
}
