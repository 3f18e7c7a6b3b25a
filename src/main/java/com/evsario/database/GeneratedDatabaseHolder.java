/*
 * Registers with DBFlow a single database together with its Date type converter, the model
 * adapters of its tables and its schema migrations keyed by version. The holder's constructor
 * installs the converter and then builds the definition. The definition's constructor adds all
 * sixteen adapters before the three migrations. DBFlow then reads the name and version from the
 * definition's overrides when it opens or upgrades the file.
 */
package com.evsario.database;

import com.evsario.model2.AppAttributeAdapter;
import com.evsario.model2.DictionaryAdapter;
import com.evsario.model2.DictionaryItemAdapter;
import com.evsario.model2.FeedNewsAdapter;
import com.evsario.model2.NewsItemAdapter;
import com.evsario.model2.UserMessageAdapter;
import com.evsario.model2.VoteAdapter;
import com.evsario.model2.VoteAnswerAdapter;
import com.evsario.radio.db.CategoryTable;
import com.evsario.radio.db.Station;
import com.evsario.radio.db.StationAdapter;
import com.evsario.radio.db.Stream;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

import java.util.Date;

/**
 * What DBFlow's annotation processor would have generated for AppDatabase: the Date converter and
 * the database "AppDatabase", version 6, with the adapters of its tables and its migrations.
 * FlowManager.init(Context) loads this class by name.
 */
public class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        // Date fields of the models are stored through this converter, which is put in the map
        // before the database definition is created.
        typeConverters.put(Date.class, new com.raizlabs.android.dbflow.converter.DateConverter());
        putDatabase(new AppDatabaseDefinition(this));
    }

    static class AppDatabaseDefinition extends DatabaseDefinition {
        AppDatabaseDefinition(DatabaseHolder holder) {
            addModelAdapter(new AppAttributeAdapter(this));
            addModelAdapter(new com.evsario.model2.CategoryAdapter(this));
            addModelAdapter(new com.evsario.model2.ChannelAdapter(this));
            addModelAdapter(new DictionaryAdapter(this));
            addModelAdapter(new DictionaryItemAdapter(this));
            addModelAdapter(new FeedNewsAdapter(this));
            addModelAdapter(new NewsItemAdapter(this));
            addModelAdapter(new UserMessageAdapter(this));
            addModelAdapter(new VoteAdapter(this));
            addModelAdapter(new VoteAnswerAdapter(this));
            addModelAdapter(new com.evsario.tv.data.CategoryAdapter(this));
            // The tv ChannelAdapter and the radio StationAdapter take the holder as well as the
            // definition; every other adapter takes only the definition.
            addModelAdapter(new com.evsario.tv.data.ChannelAdapter(holder, this));
            addModelAdapter(new com.evsario.tv.data.StreamAdapter(this));
            addModelAdapter(new CategoryTable(this));
            addModelAdapter(new StationAdapter(holder, this));
            addModelAdapter(new com.evsario.radio.db.StreamAdapter(this));
            // Two migrations share version 5, one for Station and one for Stream. DBFlow runs
            // every migration whose version lies above the file's stored version, up to the
            // current one, so both of them run only for a file older than 5.
            addMigration(5, new AppDatabase.Migration5(Station.class));
            addMigration(5, new AppDatabase.MigrationStream5(Stream.class));
            addMigration(6, new AppDatabase.Migration6(Station.class));
        }

        @Override
        public Class<?> getAssociatedDatabaseClassFile() {
            return AppDatabase.class;
        }

        @Override
        public String getDatabaseName() {
            // DBFlow adds its ".db" extension to this name to form the file name, which is why
            // AppDatabaseTest prepares "AppDatabase.db".
            return "AppDatabase";
        }

        @Override
        public int getDatabaseVersion() {
            // A file stored at version 5 is opened at 6, so only the version-6 migration runs on
            // it. A file already at 6 runs none.
            return 6;
        }
    }
}
