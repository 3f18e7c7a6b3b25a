// Stand-in for DBFlow 4's SQLite (f.a.r): b select, c select count, Ft delete, A update.
package com.raizlabs.android.dbflow.f.a;

import com.raizlabs.android.dbflow.f.a.a.a_2;

public class r {
    public static s b(a_2... properties) {
        return new s(properties);
    }

    public static s c() {
        return new s(l.a());
    }

    public static g Ft() {
        return new g();
    }

    /** UPDATE of the table; its SET terms are given with e(...) on the result. */
    public static <T> h<T> A(Class<T> table) {
        return new h<>("UPDATE", table);
    }
}
