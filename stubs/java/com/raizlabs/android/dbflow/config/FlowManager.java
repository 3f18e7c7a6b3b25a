// Stand-in for DBFlow 4's FlowManager: opens the databases that the app's database holder lists
// (com.evsario.database.GeneratedDatabaseHolder, what DBFlow's annotation processor would have
// generated) and finds the database, model adapter and table name of a class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
    private static final String HOLDER = "com.evsario.database.GeneratedDatabaseHolder";
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    /** Opens (creating or migrating) every database; a second call closes and reopens them. */
    public static synchronized void init(Context context) {
        for (DatabaseDefinition database : databases.values()) {
            database.close();
        }
        databases.clear();
        modelAdapters.clear();
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (DatabaseDefinition database : holder.databaseDefinitions) {
            databases.put(database.getAssociatedDatabaseClassFile(), database);
            for (ModelAdapter adapter : database.modelAdapters) {
                modelAdapters.put(adapter.getModelClass(), adapter);
            }
        }
        for (DatabaseDefinition database : holder.databaseDefinitions) {
            database.open(context.getApplicationContext());
        }
    }

    public static DatabaseDefinition getDatabase(Class<?> database) {
        return databases.get(database);
    }

    /** The model adapter of a table class. */
    public static ModelAdapter getModelAdapter(Class<?> table) {
        return modelAdapters.get(table);
    }

    /** The quoted table name of a table class. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }
}
