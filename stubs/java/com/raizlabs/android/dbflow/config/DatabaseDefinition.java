// Stand-in for DBFlow 4's DatabaseDefinition: one SQLite database on android.database.sqlite.
// Creates its tables from the adapters' creation queries, runs the migrations of each version
// passed on upgrade, and runs transactions.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    final List<ModelAdapter> modelAdapters = new ArrayList<>();
    private final Map<Integer, List<AlterTableMigration<?>>> migrations = new HashMap<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter adapter) {
        modelAdapters.add(adapter);
    }

    protected void addMigration(int version, AlterTableMigration<?> migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    /**
     * Gives null until open has run; DBFlow's own getWritableDatabase opens the database on first
     * use.
     */
    public DatabaseWrapper getWritableDatabase() {
        return database;
    }

    /** Runs the transaction on this database: committed when it returns, rolled back when it throws. */
    public void executeTransaction(ITransaction transaction) {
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
                for (ModelAdapter adapter : modelAdapters) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
                for (int version = oldVersion + 1; version <= newVersion; version++) {
                    for (AlterTableMigration<?> migration : migrations.getOrDefault(version, Collections.emptyList())) {
                        // Only migrate is called here; DBFlow also calls each migration's
                        // onPreMigrate before it and onPostMigrate after it.
                        migration.migrate(new DatabaseWrapper(db));
                    }
                }
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    void close() {
        helper.close();
    }
}
