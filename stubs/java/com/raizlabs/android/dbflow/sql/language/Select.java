// Stand-in for DBFlow 4's Select: the selected columns (all when none), distinct, and from for
// FROM.
package com.raizlabs.android.dbflow.sql.language;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;
    private boolean distinct;

    public Select(IProperty... properties) {
        columns = properties.length == 0 ? "*" : TextUtils.join(", ", properties);
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + (distinct ? "DISTINCT " : "") + columns + " FROM", table);
    }
}
