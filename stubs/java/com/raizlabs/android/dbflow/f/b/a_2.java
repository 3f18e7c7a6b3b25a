// Stand-in for DBFlow 4's AlterTableMigration (f.b.a_2): the columns that onPreMigrate adds with
// addColumn are added to the table, each unless the table already has it.
package com.raizlabs.android.dbflow.f.b;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.d_2;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class a_2<T> {
    private final Class<T> table;
    private final Map<String, d_2> columns = new LinkedHashMap<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
    }

    public void addColumn(d_2 type, String name) {
        columns.put(name, type);
    }

    public void migrate(i database) {
        onPreMigrate();
        String tableName = FlowManager.p(table);
        try (j cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", Collections.emptyList())) {
            for (Map.Entry<String, d_2> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN `" + column.getKey() + "` " + column.getValue());
                }
            }
        }
    }
}
