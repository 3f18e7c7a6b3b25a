// Stand-in for DBFlow 4's DatabaseStatement (g.a.g): a compiled SQLiteStatement with the binds
// that the adapters call (d binds a String or NULL, a a Number or NULL).
package com.raizlabs.android.dbflow.g.a;

import android.database.sqlite.SQLiteStatement;

public class g implements AutoCloseable {
    private final SQLiteStatement statement;

    public g(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void d(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void a(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public void close() {
        statement.close();
    }
}
