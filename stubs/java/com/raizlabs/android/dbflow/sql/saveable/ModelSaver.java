// Stand-in for DBFlow 4's ModelSaver: saves a model through its adapter's statements, updating it
// when it exists and inserting it otherwise.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class ModelSaver<T> {
    public boolean save(ModelAdapter adapter, Object model) {
        // Unlike DBFlow, which falls back to an insert when an existing row's update changes
        // nothing, this returns the update's false, and no model change notifications are sent.
        return adapter.exists(model, adapter.getWritableDatabase()) ? update(adapter, model) : insert(adapter, model) > -1;
    }

    public long insert(ModelAdapter adapter, Object model) {
        try (DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getCompiledStatementQuery())) {
            adapter.bindToInsertStatement(statement, model);
            return statement.executeInsert();
        }
    }

    public boolean update(ModelAdapter adapter, Object model) {
        try (DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getUpdateStatementQuery())) {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    public boolean delete(ModelAdapter adapter, Object model) {
        try (DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getDeleteStatementQuery())) {
            adapter.bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }
}
