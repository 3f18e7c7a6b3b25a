// Stand-in for DBFlow 4's DatabaseWrapper: an open SQLiteDatabase; SQL with values bound as
// parameters.
package com.raizlabs.android.dbflow.structure.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /**
     * Unlike DBFlow, whose rawQuery takes a String array that may be null, this stub takes a List
     * of Objects, binds each value by its own type, and throws on a null list.
     */
    public FlowCursor rawQuery(String sql, List<Object> args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, table, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null));
    }

    public int executeUpdateDelete(String sql, List<Object> args) {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bind(statement, args);
            return statement.executeUpdateDelete();
        }
    }

    public long longForQuery(String sql, List<Object> args) {
        try (SQLiteStatement statement = database.compileStatement(sql)) {
            bind(statement, args);
            return statement.simpleQueryForLong();
        }
    }

    private static void bind(SQLiteProgram program, List<Object> args) {
        for (int index = 0; index < args.size(); index++) {
            DatabaseUtils.bindObjectToProgram(program, index + 1, args.get(index));
        }
    }
}
