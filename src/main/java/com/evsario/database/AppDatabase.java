package com.evsario.database;

import android.support.annotation.Keep;

import com.evsario.radio.db.Station;
import com.evsario.radio.db.Stream;
import com.raizlabs.android.dbflow.f.b.a_2;
import com.raizlabs.android.dbflow.f.d_2;

public class AppDatabase {
    @Keep
    public static class Migration5 extends a_2<Station> {
        public Migration5(Class<Station> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(d_2.INTEGER, "newsChannelId");
            addColumn(d_2.INTEGER, "categoryId");
        }
    }

    @Keep
    public static class MigrationStream5 extends a_2<Stream> {
        public MigrationStream5(Class<Stream> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(d_2.INTEGER, "stationId");
        }
    }

    @Keep
    public static class Migration6 extends a_2<Station> {
        public Migration6(Class<Station> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(d_2.INTEGER, "priority");
        }
    }
}
