// Stand-in for DBFlow 4's OperatorGroup: conditions joined with OR and AND, in parentheses where it
// is used as a condition.
package com.raizlabs.android.dbflow.sql.language;

public class OperatorGroup extends Operator {
    OperatorGroup() {
        super("");
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup or(Operator condition) {
        return add(" OR ", condition);
    }

    public OperatorGroup and(Operator condition) {
        return add(" AND ", condition);
    }

    private OperatorGroup add(String operator, Operator condition) {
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
