// Stand-in for DBFlow 4's Method: count() is COUNT(*), cast(property).as(type) a CAST.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.PropertyFactory;
import com.raizlabs.android.dbflow.sql.SQLiteType;

/**
 * Makes raw-SQL properties: COUNT(*), and CAST of a property's SQL text to a type.
 */
public class Method {
    public static Property<Long> count() {
        return PropertyFactory.from(Long.class, "COUNT(*)");
    }

    public static Cast cast(IProperty property) {
        return new Cast(property);
    }

    public static class Cast {
        private final IProperty property;

        Cast(IProperty property) {
            this.property = property;
        }

        public Property<Object> as(SQLiteType type) {
            return PropertyFactory.from(Object.class, "CAST(" + property + " AS " + type + ")");
        }
    }
}
