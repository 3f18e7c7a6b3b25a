/*
 * Maps Channel objects to the tv_channel table for DBFlow, following the same pattern as the other
 * adapters. Untyped overrides cast and delegate to typed helpers that bind fields by position to
 * the query strings, read rows from a cursor, and match rows by channelId. Unlike the others, it
 * converts fields: booleans are stored as 1 or 0. The Date timestamp goes through a converter
 * taken from the database holder in the constructor, so the constructor must run before any bind
 * or load.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

public final class ChannelAdapter extends ModelAdapter{

    public static final Property<Integer> channelIdProperty =
    new Property<>(Channel.class, "channelId");

    public static final Property<Boolean> favoriteProperty =
    new Property<>(Channel.class, "favorite");

    public static final Property<String> nameProperty =
    new Property<>(Channel.class, "name");

    public static final Property<String> descriptionProperty =
    new Property<>(Channel.class, "description");

    public static final Property<String> imageProperty =
    new Property<>(Channel.class, "image");

    public static final Property<String> logoProperty =
    new Property<>(Channel.class, "logo");

    /**
     * Resolves its converter lazily: when used, it fetches the adapter registered for the table
     * and reads its timestampConverter field, so the cast assumes that adapter is a
     * ChannelAdapter.
     */
    public static final TypeConvertedProperty<Long, Date> timestampProperty =
    new TypeConvertedProperty<>(Channel.class, "timestamp", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> table) {
            return ((ChannelAdapter)FlowManager.getModelAdapter(table)).timestampConverter;
        }

    });

    public static final Property<Integer> categoryIdProperty =
    new Property<>(Channel.class, "categoryId");

    public static final Property<Boolean> removedFromFavoriteProperty =
    new Property<>(Channel.class, "removedFromFavorite");

    public static final Property<Integer> lastStreamProperty =
    new Property<>(Channel.class, "lastStream");

    /**
     * Same order as the columns in the insert and update queries; reordering one without the
     * others misaligns every bound value.
     */
    public static final IProperty[] allColumns = {channelIdProperty, favoriteProperty, nameProperty, descriptionProperty, imageProperty, logoProperty, timestampProperty, categoryIdProperty, removedFromFavoriteProperty, lastStreamProperty};

    /**
     * Set once in the constructor and shared by every bind and load of the timestamp column.
     */
    private final com.raizlabs.android.dbflow.converter.DateConverter timestampConverter;

    // Untyped entry points called by the base adapter
    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        bindInsertValues(databaseStatement, (Channel) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Channel) model);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((Channel) model, databaseWrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return buildPrimaryCondition((Channel) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Channel) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
        bindUpdateStatement(databaseStatement, (Channel) model);
    }

    @Override
    public Object newInstance() {
        return newChannel();
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    @Override
    public final String getTableName() {
        return "`tv_channel`";
    }

    public final Channel newChannel(){
        return new Channel();
    }

    public ChannelAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The cast requires the holder's converter for Date to be a DateConverter; any other type
        // throws ClassCastException here.
        timestampConverter = (com.raizlabs.android.dbflow.converter.DateConverter)holder.getTypeConverterForClass(Date.class);
    }

    public final void bindInsertValues(DatabaseStatement databaseStatement, Channel model, int start) {
        databaseStatement.bindLong(1 + start, model.channelId);
        // Booleans are written as 1 or 0 because SQLite has no boolean type; the INTEGER columns
        // hold these values.
        databaseStatement.bindLong(2 + start, model.favorite ? 1L : 0L);
        databaseStatement.bindStringOrNull(3 + start, model.name);
        databaseStatement.bindStringOrNull(4 + start, model.description);
        databaseStatement.bindStringOrNull(5 + start, model.image);
        databaseStatement.bindStringOrNull(6 + start, model.logo);
        // A null timestamp is bound as SQL NULL; otherwise the converter turns the Date into the
        // Long stored in the INTEGER column.
        databaseStatement.bindNumberOrNull(7 + start, model.timestamp != null ? timestampConverter.getDBValue(model.timestamp) : null);
        databaseStatement.bindLong(8 + start, model.categoryId);
        databaseStatement.bindLong(9 + start, model.removedFromFavorite ? 1L : 0L);
        // With start 0 the ten values fill placeholders 1 to 10 of the insert query; a nonzero
        // start shifts them all.
        databaseStatement.bindLong(10 + start, model.lastStream);
    }

    /**
     * Binds eleven values: the ten SET columns in table order, then channelId for the WHERE
     * clause, so a changed channelId matches by the new id.
     */
    public final void bindUpdateStatement(DatabaseStatement databaseStatement, Channel model) {
        databaseStatement.bindLong(1, model.channelId);
        databaseStatement.bindLong(2, model.favorite ? 1L : 0L);
        databaseStatement.bindStringOrNull(3, model.name);
        databaseStatement.bindStringOrNull(4, model.description);
        databaseStatement.bindStringOrNull(5, model.image);
        databaseStatement.bindStringOrNull(6, model.logo);
        databaseStatement.bindNumberOrNull(7, model.timestamp != null ? timestampConverter.getDBValue(model.timestamp) : null);
        databaseStatement.bindLong(8, model.categoryId);
        databaseStatement.bindLong(9, model.removedFromFavorite ? 1L : 0L);
        databaseStatement.bindLong(10, model.lastStream);
        databaseStatement.bindLong(11, model.channelId);
    }

    public final void bindDeleteStatement(DatabaseStatement databaseStatement, Channel model) {
        databaseStatement.bindLong(1, model.channelId);
    }

    public final void loadFromCursor(FlowCursor cursor, Channel model) {
        model.channelId = cursor.getIntOrDefault("channelId");
        // getColumnIndex returns -1 when the cursor lacks the column; either that or NULL leaves
        // favorite false, and the same holds for removedFromFavorite below.
        int index_favorite = cursor.getColumnIndex("favorite");
        if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
            model.favorite = cursor.getBoolean(index_favorite);
        } else {
            model.favorite = false;
        }
        model.name = cursor.getStringOrDefault("name");
        model.description = cursor.getStringOrDefault("description");
        model.image = cursor.getStringOrDefault("image");
        model.logo = cursor.getStringOrDefault("logo");
        int index_timestamp = cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            // Stored numbers go back through the converter to a Date.
            model.timestamp = timestampConverter.getModelValue(cursor.getLong(index_timestamp));
        } else {
            // A missing or NULL timestamp is still passed through the converter as null, which for
            // DateConverter yields null.
            model.timestamp = timestampConverter.getModelValue((Long)null);
        }
        model.categoryId = cursor.getIntOrDefault("categoryId");
        int index_removedFromFavorite = cursor.getColumnIndex("removedFromFavorite");
        if(index_removedFromFavorite != -1 && !cursor.isNull(index_removedFromFavorite)) {
            model.removedFromFavorite = cursor.getBoolean(index_removedFromFavorite);
        } else {
            model.removedFromFavorite = false;
        }
        // lastStream falls back to 0 when the column is absent or NULL, as do channelId and
        // categoryId.
        model.lastStream = cursor.getIntOrDefault("lastStream");
    }

    /**
     * There is no guard on channelId, so placeholder rows with negative ids are looked up the same
     * way.
     */
    public final boolean existsInDatabase(Channel model, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(Channel.class).where(buildPrimaryCondition(model)).hasData(databaseWrapper);
    }

    public final OperatorGroup buildPrimaryCondition(Channel model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(channelIdProperty.eq(model.channelId));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // INSERT OR REPLACE: saving a channel whose channelId already exists overwrites the entire
        // row, including both favorite flags.
        return "INSERT OR REPLACE INTO `tv_channel`(`channelId`,`favorite`,`name`,`description`,`image`,`logo`,`timestamp`,`categoryId`,`removedFromFavorite`,`lastStream`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tv_channel` SET `channelId`=?,`favorite`=?,`name`=?,`description`=?,`image`=?,`logo`=?,`timestamp`=?,`categoryId`=?,`removedFromFavorite`=?,`lastStream`=? WHERE `channelId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tv_channel` WHERE `channelId`=?";
    }

    @Override
    public final String getCreationQuery() {
        // channelId is a plain primary key with no AUTOINCREMENT, so negative placeholder ids can
        // be stored alongside positive ones.
        return "CREATE TABLE IF NOT EXISTS `tv_channel`(`channelId` INTEGER, `favorite` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, `logo` TEXT, `timestamp` INTEGER, `categoryId` INTEGER, `removedFromFavorite` INTEGER, `lastStream` INTEGER, PRIMARY KEY(`channelId`))";
    }
}
