// Stand-in for DBFlow 4's From (f.a.h): the table of a select, delete or update, with its alias
// (cc), an inner join (z) with its alias (cd) and ON condition (b), and the SET terms of an update
// (e). a, hA and the terminal calls carry on as a Where (f.a.v).
package com.raizlabs.android.dbflow.f.a;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.g.a.j;

import java.util.ArrayList;
import java.util.List;

public class h<T> {
    final String head;
    final Class<T> table;
    private String alias = "";
    private final StringBuilder rest = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    h(String head, Class<T> table) {
        this.head = head;
        this.table = table;
    }

    public h<T> cc(String alias) {
        this.alias = " AS `" + alias + "`";
        return this;
    }

    public h<T> z(Class<?> joined) {
        rest.append(" INNER JOIN ").append(FlowManager.p(joined));
        return this;
    }

    public h<T> cd(String alias) {
        rest.append(" AS `").append(alias).append('`');
        return this;
    }

    public h<T> b(n on) {
        rest.append(" ON ").append(on.sql());
        args.addAll(on.args);
        return this;
    }

    public h<T> e(n... terms) {
        for (n term : terms) {
            rest.append(rest.length() == 0 ? " SET " : ", ").append(term.sql());
            args.addAll(term.args);
        }
        return this;
    }

    /** The table with its alias and joins, or with its SET terms. */
    String source() {
        return FlowManager.p(table) + alias + rest;
    }

    public v<T> a(n condition) {
        return new v<>(this).c(condition);
    }

    public v<T> a(a_2 property, boolean ascending) {
        return new v<>(this).a(property, ascending);
    }

    public v<T> hA(int limit) {
        return new v<>(this).hA(limit);
    }

    public List<T> EN() {
        return new v<>(this).EN();
    }

    public T EO() {
        return new v<>(this).EO();
    }

    public com.raizlabs.android.dbflow.f.c.a_2<T> EQ() {
        return new v<>(this).EQ();
    }

    public void EP() {
        new v<>(this).EP();
    }

    public void execute() {
        EP();
    }

    public long count() {
        return new v<>(this).count();
    }

    public j Fa() {
        return new v<>(this).Fa();
    }
}
