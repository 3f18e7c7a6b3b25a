// Stand-in for DBFlow 4's Property (f.a.a.b_2): a column of a table, with the conditions made on
// it (aX =, aZ >, ba <=, cj LIKE, Fo IS NULL, a = another column or IN a collection), b to qualify
// it with a table alias and cm to name it. bgs is all columns (*).
package com.raizlabs.android.dbflow.f.a.a;

import com.raizlabs.android.dbflow.f.a.m;
import com.raizlabs.android.dbflow.f.a.n;

import java.util.Collection;

public class b_2<T> implements a_2 {
    public static final b_2<Object> bgs = c_2.a(Object.class, "*");

    final Class<?> table;
    String name;

    public b_2(Class<?> table, String columnName) {
        this.table = table;
        this.name = "`" + columnName + "`";
    }

    b_2<T> named(String name) {
        b_2<T> property = new b_2<>(table, "");
        property.name = name;
        return property;
    }

    /** The value as it is stored. */
    Object dbValue(Object value) {
        return value;
    }

    public b_2<T> b(m alias) {
        return named(alias + "." + name);
    }

    public b_2<T> cm(String alias) {
        return named(name + " AS `" + alias + "`");
    }

    public n aX(Object value) {
        return new n(name + "=?", dbValue(value));
    }

    public n aZ(Object value) {
        return new n(name + ">?", dbValue(value));
    }

    public n ba(Object value) {
        return new n(name + "<=?", dbValue(value));
    }

    public n cj(String pattern) {
        return new n(name + " LIKE ?", pattern);
    }

    public n Fo() {
        return new n(name + " IS NULL");
    }

    public n a(a_2 column) {
        return new n(name + "=" + column);
    }

    public n a(Collection<?> values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return new n(name + " IN (" + marks + ")", values.toArray());
    }

    @Override
    public String toString() {
        return name;
    }
}
