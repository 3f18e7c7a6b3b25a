// Stand-in for DBFlow 4's Select (f.a.s): the selected columns (all when none), Fu for DISTINCT,
// y for FROM.
package com.raizlabs.android.dbflow.f.a;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.f.a.a.a_2;

public class s {
    private final String columns;
    private boolean distinct;

    public s(a_2... properties) {
        columns = properties.length == 0 ? "*" : TextUtils.join(", ", properties);
    }

    public s Fu() {
        distinct = true;
        return this;
    }

    public <T> h<T> y(Class<T> table) {
        return new h<>("SELECT " + (distinct ? "DISTINCT " : "") + columns + " FROM", table);
    }
}
