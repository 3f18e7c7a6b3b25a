// Stand-in for DBFlow 4's OperatorGroup (f.a.o): conditions joined with OR (a) and AND (b), in
// parentheses where it is used as a condition.
package com.raizlabs.android.dbflow.f.a;

public class o extends n {
    o() {
        super("");
    }

    public static o Fp() {
        return new o();
    }

    public o a(n condition) {
        return add(" OR ", condition);
    }

    public o b(n condition) {
        return add(" AND ", condition);
    }

    private o add(String operator, n condition) {
        if (sql.length() > 0) {
            sql.append(operator);
        }
        sql.append(condition.sql());
        args.addAll(condition.args);
        return this;
    }

    @Override
    String sql() {
        return "(" + sql + ")";
    }
}
