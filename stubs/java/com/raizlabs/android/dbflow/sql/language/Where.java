// Stand-in for DBFlow 4's Where: conditions joined with AND or OR, ORDER BY, LIMIT; runs as a list,
// a single row, an async query, a cursor, a delete or update, a count, or whether any row matches.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final OperatorGroup where = new OperatorGroup();
    private String orderBy = "";
    private Integer limit;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(Operator condition) {
        where.and(condition);
        return this;
    }

    public Where<T> or(Operator condition) {
        where.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy += (orderBy.isEmpty() ? " ORDER BY " : ", ") + property + (ascending ? " ASC" : " DESC");
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * The SQL keeps a ? for each value and for LIMIT, bound separately from args(); DBFlow writes
     * the values into the query text itself, so this string cannot be run on its own.
     */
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

    private DatabaseWrapper database() {
        return FlowManager.getModelAdapter(from.table).getWritableDatabase();
    }

    public FlowCursor query() {
        return database().rawQuery(getQuery(), args());
    }

    @SuppressWarnings("unchecked")
    public List<T> queryList() {
        ModelAdapter adapter = FlowManager.getModelAdapter(from.table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query()) {
            while (cursor.moveToNext()) {
                Object model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add((T) model);
            }
        }
        return models;
    }

    public T querySingle() {
        List<T> models = limit(1).queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }

    public void executeUpdateDelete() {
        database().executeUpdateDelete(getQuery(), args());
    }

    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    private long count(DatabaseWrapper database) {
        return database.longForQuery("SELECT COUNT(*) FROM " + from.source() + tail(), args());
    }
}
