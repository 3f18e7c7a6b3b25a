// Stand-in for DBFlow 4's Property: a column of a table, with the conditions made on it (eq,
// greaterThan, lessThanOrEq, like, isNull, eq another column, in a collection), withTable to
// qualify it with a table alias and as to name it. ALL_PROPERTY is all columns (*).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {
    public static final Property<Object> ALL_PROPERTY = PropertyFactory.from(Object.class, "*");

    final Class<?> table;
    String name;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.name = "`" + columnName + "`";
    }

    Property<T> named(String name) {
        Property<T> property = new Property<>(table, "");
        property.name = name;
        return property;
    }

    /** The value as it is stored. */
    Object dbValue(Object value) {
        return value;
    }

    public Property<T> withTable(NameAlias alias) {
        return named(alias + "." + name);
    }

    public Property<T> as(String alias) {
        return named(name + " AS `" + alias + "`");
    }

    public Operator eq(Object value) {
        return new Operator(name + "=?", dbValue(value));
    }

    public Operator greaterThan(Object value) {
        return new Operator(name + ">?", dbValue(value));
    }

    public Operator lessThanOrEq(Object value) {
        return new Operator(name + "<=?", dbValue(value));
    }

    public Operator like(String pattern) {
        return new Operator(name + " LIKE ?", pattern);
    }

    public Operator isNull() {
        return new Operator(name + " IS NULL");
    }

    public Operator eq(IProperty column) {
        return new Operator(name + "=" + column);
    }

    public Operator in(Collection<?> values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return new Operator(name + " IN (" + marks + ")", values.toArray());
    }

    @Override
    public String toString() {
        return name;
    }
}
