// Stand-in for DBFlow 4's ModelAdapter: the base of the app's generated-style adapters. They give
// the table's SQL (insert without the auto-increment key, insert, update, delete, create) and bind
// or load a model; the saving itself is done by the model saver.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    /** Binds the insert statement getCompiledStatementQuery. */
    public void bindToInsertStatement(DatabaseStatement statement, Object model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToInsertStatement(DatabaseStatement statement, Object model, int start);

    public abstract void loadFromCursor(FlowCursor cursor, Object model);

    /** Stores the generated key in the model. */
    public void updateAutoIncrement(Object model, Number id) {
    }

    public abstract boolean exists(Object model, DatabaseWrapper wrapper);

    /** The model's auto-increment key. */
    public Number getAutoIncrementingId(Object model) {
        return null;
    }

    public abstract OperatorGroup getPrimaryConditionClause(Object model);

    /** Binds the delete statement getDeleteStatementQuery. */
    public abstract void bindToDeleteStatement(DatabaseStatement statement, Object model);

    /** Binds the update statement getUpdateStatementQuery. */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, Object model);

    public abstract Object newInstance();

    public abstract Class<?> getModelClass();

    public abstract String getTableName();

    public ModelSaver<?> getModelSaver() {
        return new ModelSaver<>();
    }

    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public DatabaseWrapper getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(Object model) {
        return getModelSaver().save(this, model);
    }

    public long insert(Object model) {
        return getModelSaver().insert(this, model);
    }

    public boolean delete(Object model) {
        return getModelSaver().delete(this, model);
    }
}
