// Stand-in for DBFlow 4's From: the table of a select, delete or update, with its alias, an inner
// join (Join), and the SET terms of an update. where, orderBy, limit and the terminal calls carry
// on as a Where.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {
    final String head;
    final Class<T> table;
    private String alias = "";
    final StringBuilder rest = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    From(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public From<T> as(String alias) {
        this.alias = " AS `" + alias + "`";
        return this;
    }

    public Join<T> innerJoin(Class<?> joined) {
        rest.append(" INNER JOIN ").append(FlowManager.getTableName(joined));
        return new Join<>(this);
    }

    public From<T> set(Operator... terms) {
        for (Operator term : terms) {
            rest.append(rest.length() == 0 ? " SET " : ", ").append(term.sql());
            args.addAll(term.args);
        }
        return this;
    }

    /** The table with its alias and joins, or with its SET terms. */
    String source() {
        return FlowManager.getTableName(table) + alias + rest;
    }

    public Where<T> where(Operator condition) {
        return new Where<>(this).and(condition);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return new Where<>(this).orderBy(property, ascending);
    }

    public Where<T> limit(int limit) {
        return new Where<>(this).limit(limit);
    }

    public List<T> queryList() {
        return new Where<>(this).queryList();
    }

    public T querySingle() {
        return new Where<>(this).querySingle();
    }

    public AsyncQuery<T> async() {
        return new Where<>(this).async();
    }

    public void executeUpdateDelete() {
        new Where<>(this).executeUpdateDelete();
    }

    public void execute() {
        executeUpdateDelete();
    }

    public long count() {
        return new Where<>(this).count();
    }

    public FlowCursor query() {
        return new Where<>(this).query();
    }
}
