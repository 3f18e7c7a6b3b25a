// Stand-in for DBFlow 4's AlterTableMigration: the columns that onPreMigrate adds with addColumn
// are added to the table, each unless the table already has it.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlterTableMigration<T> {
    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public void addColumn(SQLiteType type, String name) {
        columns.put(name, type);
    }

    public void migrate(DatabaseWrapper database) {
        // Here migrate calls onPreMigrate itself; in DBFlow the database helper calls onPreMigrate
        // before migrate, and migrate does not call it.
        onPreMigrate();
        String tableName = FlowManager.getTableName(table);
        try (FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", Collections.emptyList())) {
            for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue());
                }
            }
        }
    }
}
