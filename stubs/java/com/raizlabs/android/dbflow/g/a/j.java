// Stand-in for DBFlow 4's FlowCursor (g.a.j): a Cursor whose getters by column name (cr String,
// cs int, ct long; c and f with a default) give the default when the column is missing or NULL.
package com.raizlabs.android.dbflow.g.a;

import android.database.Cursor;
import android.database.CursorWrapper;

public class j extends CursorWrapper {
    public j(Cursor cursor) {
        super(cursor);
    }

    public String cr(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int cs(String column) {
        return f(column, 0);
    }

    public long ct(String column) {
        return c(column, 0L);
    }

    public long c(String column, long defaultValue) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? defaultValue : getLong(index);
    }

    public int f(String column, int defaultValue) {
        return bx(getColumnIndex(column), defaultValue);
    }

    public int bx(int index, int defaultValue) {
        return index == -1 || isNull(index) ? defaultValue : getInt(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
