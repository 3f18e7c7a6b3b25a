// Stand-in for DBFlow 4's DatabaseHolder: the type converters and database definitions that the
// app's generated-style holder registers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    final List<DatabaseDefinition> databaseDefinitions = new ArrayList<>();

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    protected void putDatabase(DatabaseDefinition definition) {
        databaseDefinitions.add(definition);
    }
}
