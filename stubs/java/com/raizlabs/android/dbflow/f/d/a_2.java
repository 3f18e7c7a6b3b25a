// Stand-in for DBFlow 4's AutoIncrementModelSaver (f.d.a_2): a model without a key yet is inserted
// with the adapter's Bq statement (no key column) and gets the key that SQLite generated.
package com.raizlabs.android.dbflow.f.d;

import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.f;

public class a_2<T> extends b_2<T> {
    @Override
    public long insert(f adapter, Object model) {
        Number key = adapter.aP(model);
        if (key != null && key.longValue() > 0) {
            return super.insert(adapter, model);
        }
        try (g statement = adapter.getWritableDatabase().compileStatement(adapter.Bq())) {
            adapter.a(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.a(model, id);
            }
            return id;
        }
    }
}
