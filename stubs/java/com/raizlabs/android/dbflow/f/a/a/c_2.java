// Stand-in for DBFlow 4's PropertyFactory (f.a.a.c_2): a(type, sql) is a property made of raw SQL.
package com.raizlabs.android.dbflow.f.a.a;

public class c_2 {
    public static <T> b_2<T> a(Class<T> type, String sql) {
        return new b_2<T>(null, "").named(sql);
    }
}
