// Stand-in for DBFlow 4's Operator: one SQL condition (or SET term) with its values, which are
// bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Operator {
    final StringBuilder sql = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public Operator(String sql, Object... args) {
        this.sql.append(sql);
        Collections.addAll(this.args, args);
    }

    String sql() {
        return sql.toString();
    }
}
