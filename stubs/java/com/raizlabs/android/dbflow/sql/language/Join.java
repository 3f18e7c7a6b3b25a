// Stand-in for DBFlow 4's Join: the alias and ON condition of a table joined to a From, written
// into that From's SQL.
package com.raizlabs.android.dbflow.sql.language;

public class Join<T> {
    private final From<T> from;

    Join(From<T> from) {
        this.from = from;
    }

    public Join<T> as(String alias) {
        from.rest.append(" AS `").append(alias).append('`');
        return this;
    }

    public From<T> on(Operator on) {
        from.rest.append(" ON ").append(on.sql());
        from.args.addAll(on.args);
        return from;
    }
}
