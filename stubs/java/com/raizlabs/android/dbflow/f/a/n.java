// Stand-in for DBFlow 4's Operator: one SQL condition (or SET term) with its values, which are
// bound as parameters.
package com.raizlabs.android.dbflow.f.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class n {
    final StringBuilder sql = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public n(String sql, Object... args) {
        this.sql.append(sql);
        Collections.addAll(this.args, args);
    }

    String sql() {
        return sql.toString();
    }
}
