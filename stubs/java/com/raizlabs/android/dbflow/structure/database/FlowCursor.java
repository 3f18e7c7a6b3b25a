// Stand-in for DBFlow 4's FlowCursor: a Cursor whose getters by column name give the default when
// the column is missing or NULL.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * By-name getters take getColumnIndex's -1 as absent and return the default; getBoolean is true
 * only for an int of 1.
 */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? null : getString(index);
    }

    public int getIntOrDefault(String column) {
        return getIntOrDefault(column, 0);
    }

    public long getLongOrDefault(String column) {
        return getLongOrDefault(column, 0L);
    }

    public long getLongOrDefault(String column, long defaultValue) {
        int index = getColumnIndex(column);
        return index == -1 || isNull(index) ? defaultValue : getLong(index);
    }

    public int getIntOrDefault(String column, int defaultValue) {
        return getIntOrDefault(getColumnIndex(column), defaultValue);
    }

    public int getIntOrDefault(int index, int defaultValue) {
        return index == -1 || isNull(index) ? defaultValue : getInt(index);
    }

    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
