// Stand-in for DBFlow 4's TypeConvertedProperty (f.a.a.d): a column whose model values V are
// turned into the stored values T by the converter that the getter (d.a_2) finds for the table.
package com.raizlabs.android.dbflow.f.a.a;

import com.raizlabs.android.dbflow.b.h;

public class d<T, V> extends b_2<V> {
    public interface a_2 {
        h j(Class<?> table);
    }

    private final boolean convertToDB;
    private final a_2 getter;

    public d(Class<?> table, String columnName, boolean convertToDB, a_2 getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    b_2<V> named(String name) {
        d<T, V> property = new d<>(table, "", convertToDB, getter);
        property.name = name;
        return property;
    }

    @Override
    @SuppressWarnings("unchecked")
    Object dbValue(Object value) {
        return convertToDB ? getter.j(table).getDBValue(value) : value;
    }
}
