// Stand-in for DBFlow 4's TypeConvertedProperty: a column whose model values V are turned into the
// stored values T by the converter that the TypeConverterGetter finds for the table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> table);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB, TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    Property<V> named(String name) {
        TypeConvertedProperty<T, V> property = new TypeConvertedProperty<>(table, "", convertToDB, getter);
        property.name = name;
        return property;
    }

    @Override
    @SuppressWarnings("unchecked")
    Object dbValue(Object value) {
        return convertToDB ? getter.getTypeConverter(table).getDBValue(value) : value;
    }
}
