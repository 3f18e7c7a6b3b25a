// Stand-in for DBFlow 4's DatabaseDefinition (config.c_2): one SQLite database on
// android.database.sqlite. Creates its tables from the adapters' creation queries, runs the
// migrations of each version passed on upgrade, and runs transactions (b).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.f.b.a_2;
import com.raizlabs.android.dbflow.g.a.a.ITransaction;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class c_2 {
    final List<f> modelAdapters = new ArrayList<>();
    private final Map<Integer, List<a_2<?>>> migrations = new HashMap<>();
    private SQLiteOpenHelper helper;
    private i database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(f adapter) {
        modelAdapters.add(adapter);
    }

    protected void addMigration(int version, a_2<?> migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public i getWritableDatabase() {
        return database;
    }

    /** Runs the transaction on this database: committed when it returns, rolled back when it throws. */
    public void b(ITransaction transaction) {
        SQLiteDatabase db = database.getDatabase();
        db.beginTransaction();
        try {
            transaction.execute(database);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (f adapter : modelAdapters) {
                    db.execSQL(adapter.Bu());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    for (a_2<?> migration : migrations.getOrDefault(version, Collections.emptyList())) {
                        migration.migrate(new i(db));
                    }
                }
            }
        };
        database = new i(helper.getWritableDatabase());
    }

    void close() {
        helper.close();
    }
}
