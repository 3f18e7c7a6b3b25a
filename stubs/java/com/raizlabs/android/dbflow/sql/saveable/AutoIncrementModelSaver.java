// Stand-in for DBFlow 4's AutoIncrementModelSaver: a model without a key yet is inserted with the
// adapter's insert statement query (no key column) and gets the key that SQLite generated.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(ModelAdapter adapter, Object model) {
        Number key = adapter.getAutoIncrementingId(model);
        if (key != null && key.longValue() > 0) {
            return super.insert(adapter, model);
        }
        try (DatabaseStatement statement = adapter.getWritableDatabase().compileStatement(adapter.getInsertStatementQuery())) {
            adapter.bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        }
    }
}
