package com.evsario.radio.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.j;

import java.util.Date;

/**
 * Model adapter for the {@code radio_stations} table.
 */
public final class StationAdapter extends com.raizlabs.android.dbflow.g.f { @Override
public void a(com.raizlabs.android.dbflow.g.a.g statement, Object model, int start) {
// These untyped overrides are what the base adapter calls. Each casts to Station, so any other
// model type throws ClassCastException.
this.bindToStatementAt(statement, (Station) model,start); }

@Override
public void a(j cursor, Object model) {
this.loadFromCursor(cursor, (Station) model); }

@Override
public boolean a(Object model, com.raizlabs.android.dbflow.g.a.i wrapper) {
return this.exists((Station) model, wrapper); }

@Override
public o aQ(Object model) {
return this.getPrimaryCondition((Station) model); }

@Override
public void b(com.raizlabs.android.dbflow.g.a.g statement, Object model) {
this.bindToDeleteStatement(statement, (Station) model); }

@Override
public void c(com.raizlabs.android.dbflow.g.a.g statement, Object model) {
this.bindToUpdateStatement(statement, (Station) model); }

@Override
public Object newInstance() {
return this.createInstance(); }

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> stationIdColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "stationId");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Boolean> favoriteColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "favorite");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> nameColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "name");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> descriptionColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "description");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> imageColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "image");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> logoColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "logo");

    /**
     * The timestamp is stored as a Long and read as a Date. The converter is fetched from the
     * registered adapter when needed, not when the column is created.
     */
    public static final com.raizlabs.android.dbflow.f.a.a.d<Long,Date> timestampColumn = 
      new com.raizlabs.android.dbflow.f.a.a.d<>(Station.class,"timestamp",true, 
      new com.raizlabs.android.dbflow.f.a.a.d.a_2() {
            @Override
            public com.raizlabs.android.dbflow.b.h j(Class<?> table) {
			// This cast assumes the adapter registered for the table is a StationAdapter.
			return ((StationAdapter)FlowManager.s(table))
			.timestampConverter;
		}});

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> categoryIdColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "categoryId");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Boolean> removedFromFavoriteColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "removedFromFavorite");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> lastStreamColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "lastStream");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> newsChannelIdColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "newsChannelId");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> priorityColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Station.class,
    "priority");

    /**
     * Keep this order the same as the column order in the CREATE and INSERT statements.
     */
    public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns ={stationIdColumn,favoriteColumn,nameColumn,descriptionColumn,imageColumn,logoColumn,timestampColumn,categoryIdColumn,removedFromFavoriteColumn,lastStreamColumn,newsChannelIdColumn,priorityColumn};
private final com.raizlabs.android.dbflow.b.f timestampConverter;


    public StationAdapter(com.raizlabs.android.dbflow.config.d holder, com.raizlabs.android.dbflow.config.c_2 definition) {
        super(definition);
        // The Date converter comes from the holder. This cast fails at construction if a converter
        // of another type is registered for Date.
        this.timestampConverter = (com.raizlabs.android.dbflow.b.f)holder.getTypeConverterForClass(Date.class);
        }

    @Override
    public final Class<Station> Bn() {
        return Station.class;
    }

    @Override
    public final String getTableName() {
        return "`radio_stations`";
    }

    @Override
    public final String Bu() {
        return "CREATE TABLE IF NOT EXISTS `radio_stations`(`stationId` INTEGER, `favorite` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, `logo` TEXT, `timestamp` INTEGER, `categoryId` INTEGER, `removedFromFavorite` INTEGER, `lastStream` INTEGER, `newsChannelId` INTEGER, `priority` INTEGER, PRIMARY KEY(`stationId`) ON CONFLICT REPLACE)";
    }

    public final Station createInstance() {
        return new Station();
    }

    @Override
    public final String Br() {
        return "INSERT INTO `radio_stations`(`stationId`,`favorite`,`name`,`description`,`image`,`logo`,`timestamp`,`categoryId`,`removedFromFavorite`,`lastStream`,`newsChannelId`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String Bs() {
        // Thirteen placeholders: twelve for SET and the last for the WHERE key.
        return "UPDATE `radio_stations` SET `stationId`=?,`favorite`=?,`name`=?,`description`=?,`image`=?,`logo`=?,`timestamp`=?,`categoryId`=?,`removedFromFavorite`=?,`lastStream`=?,`newsChannelId`=?,`priority`=? WHERE `stationId`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `radio_stations` WHERE `stationId`=?";
    }

    /**
     * Field names differ from column names: starred goes to favorite, url to logo, favorite to
     * removedFromFavorite, position to lastStream and lastUpdated to newsChannelId. With start 0
     * the indexes run from 1 to 12, matching the INSERT order.
     */
    public final void bindToStatementAt(com.raizlabs.android.dbflow.g.a.g statement, Station model, int start) {
        statement.bindLong(1 + start,model.id);
        statement.bindLong(2 + start,model.starred ? 1L : 0L);
        statement.d(3 + start,model.name);
        statement.d(4 + start,model.description);
        statement.d(5 + start,model.image);
        statement.d(6 + start,model.url);
        // A null timestamp is bound as SQL NULL and never reaches the converter.
        statement.a(7 + start,model.timestamp!= null ? timestampConverter.b(model.timestamp)
        : null);
        statement.bindLong(8 + start,model.categoryId);
        statement.bindLong(9 + start,model.favorite ? 1L : 0L);
        statement.bindLong(10 + start,model.position);
        statement.bindLong(11 + start,model.lastUpdated);
        statement.bindLong(12 + start,model.priority);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.g.a.g statement,
    Station model) {
        this.bindToStatementAt(statement, model, 0);
        // The WHERE key is bound from the same id as the SET clause, so changing id on the model
        // moves which row is matched.
        statement.bindLong(13, model.id);
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.g.a.g statement,
    Station model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, Station model) {
        model.id = cursor.cs("stationId");
        int index_favorite= cursor.getColumnIndex("favorite");
        // A missing or NULL favorite column reads as false, not as an error.
        if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
            model.starred = cursor.getBoolean(index_favorite);
        } else {
            model.starred = false;
        }
        model.name = cursor.cr("name");
        model.description = cursor.cr("description");
        model.image = cursor.cr("image");
        model.url = cursor.cr("logo");
        int index_timestamp= cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            model.timestamp =timestampConverter.b(cursor.getLong(index_timestamp));
             } else {
            // A NULL column is still passed to the converter, so the resulting value depends on
            // the converter.
            model.timestamp = timestampConverter.b((Long)null);
        }
        model.categoryId = cursor.cs("categoryId");
        int index_removedFromFavorite= cursor.getColumnIndex("removedFromFavorite");
        if(index_removedFromFavorite != -1 && !cursor.isNull(index_removedFromFavorite)) {
            model.favorite = cursor.getBoolean(index_removedFromFavorite);
        } else {
            model.favorite = false;
        }
        model.position = cursor.cs("lastStream");
        // A missing or NULL value falls back to 0.
        model.lastUpdated = cursor.c("newsChannelId", 0L);
        model.priority = cursor.f("priority", 0);
    }

    public final boolean exists(Station model, com.raizlabs.android.dbflow.g.a.i wrapper) {
        // Unlike streams, there is no id guard, so every call runs a query.
        return r.c().y(Station.class)
        .a(getPrimaryCondition(model)).d(wrapper);
    }

    public final o getPrimaryCondition(Station model) {
        o clause = o.Fp();
        clause.b(stationIdColumn.aX(model.id));
        return clause;
    }
}
