// Stand-in for DBFlow 4's ModelSaver (f.d.b_2): saves a model through its adapter's statements,
// updating it when it exists and inserting it otherwise.
package com.raizlabs.android.dbflow.f.d;

import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.f;

public class b_2<T> {
    public boolean save(f adapter, Object model) {
        return adapter.a(model, adapter.getWritableDatabase()) ? update(adapter, model) : insert(adapter, model) > -1;
    }

    public long insert(f adapter, Object model) {
        try (g statement = adapter.getWritableDatabase().compileStatement(adapter.Br())) {
            adapter.a(statement, model);
            return statement.executeInsert();
        }
    }

    public boolean update(f adapter, Object model) {
        try (g statement = adapter.getWritableDatabase().compileStatement(adapter.Bs())) {
            adapter.c(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }

    public boolean delete(f adapter, Object model) {
        try (g statement = adapter.getWritableDatabase().compileStatement(adapter.Bt())) {
            adapter.b(statement, model);
            return statement.executeUpdateDelete() > 0;
        }
    }
}
