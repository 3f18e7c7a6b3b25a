// Stand-in for DBFlow 4's Where (f.a.v): conditions joined with AND (c) or OR (d), ORDER BY (a),
// LIMIT (hA); runs as a list (EN), a single row (EO), an async query (EQ), a cursor (Fa), a
// delete or update (EP), a count, or whether any row matches (d with a database).
package com.raizlabs.android.dbflow.f.a;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

import java.util.ArrayList;
import java.util.List;

public class v<T> {
    private final h<T> from;
    private final o where = new o();
    private String orderBy = "";
    private Integer limit;

    v(h<T> from) {
        this.from = from;
    }

    public v<T> c(n condition) {
        where.b(condition);
        return this;
    }

    public v<T> d(n condition) {
        where.a(condition);
        return this;
    }

    public v<T> a(a_2 property, boolean ascending) {
        orderBy += (orderBy.isEmpty() ? " ORDER BY " : ", ") + property + (ascending ? " ASC" : " DESC");
        return this;
    }

    public v<T> hA(int limit) {
        this.limit = limit;
        return this;
    }

    public String getQuery() {
        return from.head + " " + from.source() + tail();
    }

    private String tail() {
        return (where.sql.length() > 0 ? " WHERE " + where.sql : "") + orderBy + (limit != null ? " LIMIT ?" : "");
    }

    private List<Object> args() {
        List<Object> args = new ArrayList<>(from.args);
        args.addAll(where.args);
        if (limit != null) {
            args.add(limit);
        }
        return args;
    }

    private i database() {
        return FlowManager.s(from.table).getWritableDatabase();
    }

    public j Fa() {
        return database().rawQuery(getQuery(), args());
    }

    @SuppressWarnings("unchecked")
    public List<T> EN() {
        f adapter = FlowManager.s(from.table);
        List<T> models = new ArrayList<>();
        try (j cursor = Fa()) {
            while (cursor.moveToNext()) {
                Object model = adapter.newInstance();
                adapter.a(cursor, model);
                models.add((T) model);
            }
        }
        return models;
    }

    public T EO() {
        List<T> models = hA(1).EN();
        return models.isEmpty() ? null : models.get(0);
    }

    public com.raizlabs.android.dbflow.f.c.a_2<T> EQ() {
        return new com.raizlabs.android.dbflow.f.c.a_2<>(this);
    }

    public void EP() {
        database().executeUpdateDelete(getQuery(), args());
    }

    public long count() {
        return count(database());
    }

    public boolean d(i database) {
        return count(database) > 0;
    }

    private long count(i database) {
        return database.longForQuery("SELECT COUNT(*) FROM " + from.source() + tail(), args());
    }
}
