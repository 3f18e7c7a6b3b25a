// Stand-in for DBFlow 4's Delete (f.a.g): y gives the table to delete from.
package com.raizlabs.android.dbflow.f.a;

public class g {
    public <T> h<T> y(Class<T> table) {
        return new h<>("DELETE FROM", table);
    }
}
