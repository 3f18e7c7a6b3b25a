// Stand-in for DBFlow 4's SQLite: select, select count, delete, update.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Select selectCountOf() {
        return new Select(Method.count());
    }

    public static Delete delete() {
        return new Delete();
    }

    /** UPDATE of the table; its SET terms are given with set(...) on the result. */
    public static <T> From<T> update(Class<T> table) {
        return new From<>("UPDATE", table);
    }
}
