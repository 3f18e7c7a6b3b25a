/*
 * Schema migrations that add INTEGER columns to existing tables: two columns to the Station table
 * in one migration and one in another, plus one column to the Stream table. Each queues its column
 * additions in onPreMigrate, ahead of the alter-table step that applies them.
 */
package com.evsario.database;

import android.support.annotation.Keep;

import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.SQLiteType;

public class AppDatabase {
    @Keep
    public static class Migration5 extends AlterTableMigration<Station> {
        public Migration5(Class<Station> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "newsChannelId");
            addColumn(SQLiteType.INTEGER, "categoryId");
        }
    }

    @Keep
    public static class MigrationStream5 extends AlterTableMigration<Stream> {
        public MigrationStream5(Class<Stream> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "stationId");
        }
    }

    @Keep
    public static class Migration6 extends AlterTableMigration<Station> {
        public Migration6(Class<Station> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "priority");
        }
    }
}
