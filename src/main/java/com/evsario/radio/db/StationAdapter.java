/*
 * Maps Station objects to rows of the radio_stations table and back for DBFlow. The Object-typed
 * overrides at the top only cast to Station and forward to the typed methods below, so every bind
 * and every load goes through one column order. Writes go through bindToStatementAt, whose twelve
 * positions follow the column order of the INSERT and UPDATE strings, while reads go through
 * loadFromCursor by column name. The Date field timestamp is converted by a DateConverter taken
 * from the database holder at construction, which timestampColumn also reaches by looking the
 * adapter up again. Rows are identified only by stationId, which is used in the UPDATE and DELETE
 * WHERE clauses, exists and getPrimaryCondition.
 */
package com.evsario.radio.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

/**
 * Model adapter for the {@code radio_stations} table.
 */
public final class StationAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter { @Override
public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model, int start) {
// Each Object-typed override here only casts, so passing anything but a Station throws
// ClassCastException before any column is bound.
this.bindToStatementAt(statement, (Station) model,start); }

@Override
public void loadFromCursor(FlowCursor cursor, Object model) {
this.loadFromCursor(cursor, (Station) model); }

@Override
public boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
return this.exists((Station) model, wrapper); }

@Override
public OperatorGroup getPrimaryConditionClause(Object model) {
return this.getPrimaryCondition((Station) model); }

@Override
public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
this.bindToDeleteStatement(statement, (Station) model); }

@Override
public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
this.bindToUpdateStatement(statement, (Station) model); }

@Override
public Object newInstance() {
return this.createInstance(); }

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> stationIdColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "stationId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> favoriteColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "favorite");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> descriptionColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "description");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> imageColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "image");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> logoColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "logo");

    /**
     * The static property is built before any adapter instance exists, so it cannot hold the
     * converter itself. Instead, the getter fetches the registered adapter for the table when the
     * property is used and reads its timestampConverter. This works only when that adapter is a
     * StationAdapter.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Long,Date> timestampColumn = 
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<>(Station.class,"timestamp",true, 
      new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
			return ((StationAdapter)FlowManager.getModelAdapter(table))
			.timestampConverter;
		}});

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> categoryIdColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "categoryId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> removedFromFavoriteColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "removedFromFavorite");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> lastStreamColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "lastStream");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> newsChannelIdColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "newsChannelId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> priorityColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Station.class,
    "priority");

    /**
     * The properties are listed in the same order as the columns in the creation, INSERT and
     * UPDATE strings. Adding a column means updating all of these together with the bind and load
     * methods.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns ={stationIdColumn,favoriteColumn,nameColumn,descriptionColumn,imageColumn,logoColumn,timestampColumn,categoryIdColumn,removedFromFavoriteColumn,lastStreamColumn,newsChannelIdColumn,priorityColumn};
/**
 * Set once in the constructor and used by both bind and load. Its Long side is what the INTEGER
 * timestamp column stores.
 */
private final com.raizlabs.android.dbflow.converter.DateConverter timestampConverter;


    public StationAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
        super(definition);
        // The holder's converter registered for Date is cast to DateConverter, so construction
        // fails with ClassCastException if another converter type is registered for Date.
        this.timestampConverter = (com.raizlabs.android.dbflow.converter.DateConverter)holder.getTypeConverterForClass(Date.class);
        }

    @Override
    public final Class<Station> getModelClass() {
        return Station.class;
    }

    @Override
    public final String getTableName() {
        return "`radio_stations`";
    }

    @Override
    public final String getCreationQuery() {
        // ON CONFLICT REPLACE on the primary key means that inserting a stationId that already
        // exists replaces the old row instead of failing. For example, inserting id 7 twice leaves
        // one row holding the second insert's values. Booleans and the timestamp are stored as
        // INTEGER.
        return "CREATE TABLE IF NOT EXISTS `radio_stations`(`stationId` INTEGER, `favorite` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, `logo` TEXT, `timestamp` INTEGER, `categoryId` INTEGER, `removedFromFavorite` INTEGER, `lastStream` INTEGER, `newsChannelId` INTEGER, `priority` INTEGER, PRIMARY KEY(`stationId`) ON CONFLICT REPLACE)";
    }

    public final Station createInstance() {
        return new Station();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `radio_stations`(`stationId`,`favorite`,`name`,`description`,`image`,`logo`,`timestamp`,`categoryId`,`removedFromFavorite`,`lastStream`,`newsChannelId`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // There are thirteen placeholders: the twelve SET values in bindToStatementAt order, then
        // the key for WHERE. Both key positions receive the same model.id.
        return "UPDATE `radio_stations` SET `stationId`=?,`favorite`=?,`name`=?,`description`=?,`image`=?,`logo`=?,`timestamp`=?,`categoryId`=?,`removedFromFavorite`=?,`lastStream`=?,`newsChannelId`=?,`priority`=? WHERE `stationId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `radio_stations` WHERE `stationId`=?";
    }

    /**
     * Field names follow the column names, but starred goes to favorite. With start 0 the indexes
     * run from 1 to 12, matching the INSERT order.
     */
    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Station model, int start) {
        statement.bindLong(1 + start,model.id);
        // Booleans are written as 1 or 0 because SQLite has no boolean type, and loadFromCursor
        // reads them back with getBoolean.
        statement.bindLong(2 + start,model.starred ? 1L : 0L);
        statement.bindStringOrNull(3 + start,model.name);
        statement.bindStringOrNull(4 + start,model.description);
        statement.bindStringOrNull(5 + start,model.image);
        statement.bindStringOrNull(6 + start,model.logo);
        // A null timestamp is bound as SQL NULL without calling the converter. Otherwise the
        // converter's Long value is bound.
        statement.bindNumberOrNull(7 + start,model.timestamp!= null ? timestampConverter.getDBValue(model.timestamp)
        : null);
        statement.bindLong(8 + start,model.categoryId);
        statement.bindLong(9 + start,model.removedFromFavorite ? 1L : 0L);
        statement.bindLong(10 + start,model.lastStream);
        statement.bindLong(11 + start,model.newsChannelId);
        statement.bindLong(12 + start,model.priority);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
    Station model) {
        this.bindToStatementAt(statement, model, 0);
        // Index 13 is the WHERE stationId placeholder, which comes after the twelve SET values
        // bound at start 0.
        statement.bindLong(13, model.id);
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
    Station model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Reads each column by name rather than by position, so a cursor that omits some columns still
     * loads. The boolean and timestamp columns check getColumnIndex for -1 (column absent) and for
     * NULL before reading.
     */
    public final void loadFromCursor(FlowCursor cursor, Station model) {
        model.id = cursor.getIntOrDefault("stationId");
        int index_favorite= cursor.getColumnIndex("favorite");
        // A missing column and a NULL value both set starred to false rather than keeping the
        // model's previous value.
        if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
            model.starred = cursor.getBoolean(index_favorite);
        } else {
            model.starred = false;
        }
        model.name = cursor.getStringOrDefault("name");
        model.description = cursor.getStringOrDefault("description");
        model.image = cursor.getStringOrDefault("image");
        model.logo = cursor.getStringOrDefault("logo");
        int index_timestamp= cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            model.timestamp =timestampConverter.getModelValue(cursor.getLong(index_timestamp));
             } else {
            // A NULL or absent timestamp still goes through the converter as a null Long, so the
            // field is always overwritten with whatever the converter maps null to.
            model.timestamp = timestampConverter.getModelValue((Long)null);
        }
        model.categoryId = cursor.getIntOrDefault("categoryId");
        int index_removedFromFavorite= cursor.getColumnIndex("removedFromFavorite");
        if(index_removedFromFavorite != -1 && !cursor.isNull(index_removedFromFavorite)) {
            model.removedFromFavorite = cursor.getBoolean(index_removedFromFavorite);
        } else {
            model.removedFromFavorite = false;
        }
        model.lastStream = cursor.getIntOrDefault("lastStream");
        // newsChannelId and priority pass an explicit 0 as the default for an absent or NULL
        // column.
        model.newsChannelId = cursor.getLongOrDefault("newsChannelId", 0L);
        model.priority = cursor.getIntOrDefault("priority", 0);
    }

    /**
     * No id range check is made first, so 0 and negative ids are queried like any other id.
     */
    public final boolean exists(Station model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return SQLite.selectCountOf().from(Station.class)
        .where(getPrimaryCondition(model)).hasData(wrapper);
    }

    /**
     * Builds the single-term clause stationId = model.id, which exists uses and which the library
     * receives through getPrimaryConditionClause.
     */
    public final OperatorGroup getPrimaryCondition(Station model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(stationIdColumn.eq(model.id));
        return clause;
    }
}
