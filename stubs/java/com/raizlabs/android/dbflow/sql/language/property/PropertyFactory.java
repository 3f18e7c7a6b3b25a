// Stand-in for DBFlow 4's PropertyFactory: from(type, sql) is a property made of raw SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public class PropertyFactory {
    public static <T> Property<T> from(Class<T> type, String sql) {
        return new Property<T>(null, "").named(sql);
    }
}
