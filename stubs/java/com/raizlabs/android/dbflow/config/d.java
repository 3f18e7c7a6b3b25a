// Stand-in for DBFlow 4's DatabaseHolder (config.d): the type converters and database definitions
// that the app's generated-style holder registers.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.b.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {
    protected final Map<Class<?>, h> typeConverters = new HashMap<>();
    final List<c_2> databaseDefinitions = new ArrayList<>();

    public h getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    protected void putDatabase(c_2 definition) {
        databaseDefinitions.add(definition);
    }
}
