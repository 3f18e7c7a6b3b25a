package com.evsario.tv.data;

import com.raizlabs.android.dbflow.b.h;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.a.d;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

import java.util.Date;

public final class ChannelAdapter extends f{

    public static final b_2<Integer> channelIdProperty =
    new b_2<>(Channel.class, "channelId");

    public static final b_2<Boolean> favoriteProperty =
    new b_2<>(Channel.class, "favorite");

    public static final b_2<String> nameProperty =
    new b_2<>(Channel.class, "name");

    public static final b_2<String> descriptionProperty =
    new b_2<>(Channel.class, "description");

    public static final b_2<String> imageProperty =
    new b_2<>(Channel.class, "image");

    public static final b_2<String> logoProperty =
    new b_2<>(Channel.class, "logo");

    /**
     * The lookup result is cast to ChannelAdapter, so this throws ClassCastException if anything
     * else comes back.
     */
    public static final d<Long, Date> timestampProperty =
    new d<>(Channel.class, "timestamp", true, new d.a_2() {
        @Override
        public h j(Class<?> table) {
            return ((ChannelAdapter)FlowManager.s(table)).timestampConverter;
        }

    });

    public static final b_2<Integer> categoryIdProperty =
    new b_2<>(Channel.class, "categoryId");

    public static final b_2<Boolean> removedFromFavoriteProperty =
    new b_2<>(Channel.class, "removedFromFavorite");

    public static final b_2<Integer> lastStreamProperty =
    new b_2<>(Channel.class, "lastStream");

    /**
     * Order must match the INSERT column list and the bind indexes 1 to 10 below.
     */
    public static final a_2[] allColumns = {channelIdProperty, favoriteProperty, nameProperty, descriptionProperty, imageProperty, logoProperty, timestampProperty, categoryIdProperty, removedFromFavoriteProperty, lastStreamProperty};

    private final com.raizlabs.android.dbflow.b.f timestampConverter;

    // Untyped entry points called by the base adapter
    @Override
    public void a(g databaseStatement, Object model, int start) {
        bindInsertValues(databaseStatement, (Channel) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Channel) model);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsInDatabase((Channel) model, databaseWrapper);
    }

    @Override
    public o aQ(Object model) {
        return buildPrimaryCondition((Channel) model);
    }

    @Override
    public void b(g databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Channel) model);
    }

    @Override
    public void c(g databaseStatement, Object model) {
        bindInsertStatement(databaseStatement, (Channel) model);
    }

    @Override
    public Object newInstance() {
        return newChannel();
    }

    @Override
    public final Class<Channel> Bn() {
        return Channel.class;
    }

    @Override
    public final String getTableName() {
        return "`tv_channel`";
    }

    public final Channel newChannel(){
        return new Channel();
    }

    public ChannelAdapter(com.raizlabs.android.dbflow.config.d flowManager, c_2 databaseDefinition) {
        super(databaseDefinition);
        // The Date converter is fetched once here and reused for every bind and read.
        timestampConverter = (com.raizlabs.android.dbflow.b.f)flowManager.getTypeConverterForClass(Date.class);
    }

    /**
     * start shifts all ten indexes; with start 0 they are 1 to 10, matching the INSERT
     * placeholders.
     */
    public final void bindInsertValues(g databaseStatement, Channel model, int start) {
        databaseStatement.bindLong(1 + start, model.channelId);
        // Booleans are stored as 1 or 0 in INTEGER columns.
        databaseStatement.bindLong(2 + start, model.favorite ? 1L : 0L);
        databaseStatement.d(3 + start, model.name);
        databaseStatement.d(4 + start, model.description);
        databaseStatement.d(5 + start, model.image);
        databaseStatement.d(6 + start, model.logo);
        // A null timestamp is bound as SQL NULL without calling the converter.
        databaseStatement.a(7 + start, model.timestamp != null ? timestampConverter.b(model.timestamp) : null);
        databaseStatement.bindLong(8 + start, model.categoryId);
        databaseStatement.bindLong(9 + start, model.removedFromFavorite ? 1L : 0L);
        databaseStatement.bindLong(10 + start, model.lastStream);
    }

    /**
     * Eleven values in the UPDATE layout: ten columns, then channelId again for the WHERE clause.
     */
    public final void bindInsertStatement(g databaseStatement, Channel model) {
        databaseStatement.bindLong(1, model.channelId);
        databaseStatement.bindLong(2, model.favorite ? 1L : 0L);
        databaseStatement.d(3, model.name);
        databaseStatement.d(4, model.description);
        databaseStatement.d(5, model.image);
        databaseStatement.d(6, model.logo);
        databaseStatement.a(7, model.timestamp != null ? timestampConverter.b(model.timestamp) : null);
        databaseStatement.bindLong(8, model.categoryId);
        databaseStatement.bindLong(9, model.removedFromFavorite ? 1L : 0L);
        databaseStatement.bindLong(10, model.lastStream);
        databaseStatement.bindLong(11, model.channelId);
    }

    public final void bindDeleteStatement(g databaseStatement, Channel model) {
        databaseStatement.bindLong(1, model.channelId);
    }

    public final void loadFromCursor(j cursor, Channel model) {
        model.channelId = cursor.cs("channelId");
        int index_favorite = cursor.getColumnIndex("favorite");
        // A missing column or a NULL reads as false rather than failing.
        if(index_favorite != -1 && !cursor.isNull(index_favorite)) {
            model.favorite = cursor.getBoolean(index_favorite);
        } else {
            model.favorite = false;
        }
        model.name = cursor.cr("name");
        model.description = cursor.cr("description");
        model.image = cursor.cr("image");
        model.logo = cursor.cr("logo");
        int index_timestamp = cursor.getColumnIndex("timestamp");
        if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            model.timestamp = timestampConverter.b(cursor.getLong(index_timestamp));
        } else {
            // NULL still goes through the converter, so the converter decides what an empty
            // timestamp becomes.
            model.timestamp = timestampConverter.b((Long)null);
        }
        model.categoryId = cursor.cs("categoryId");
        int index_removedFromFavorite = cursor.getColumnIndex("removedFromFavorite");
        if(index_removedFromFavorite != -1 && !cursor.isNull(index_removedFromFavorite)) {
            model.removedFromFavorite = cursor.getBoolean(index_removedFromFavorite);
        } else {
            model.removedFromFavorite = false;
        }
        model.lastStream = cursor.cs("lastStream");
    }

    public final boolean existsInDatabase(Channel model, i databaseWrapper) {
        // There is no id guard, so negative placeholder ids and 0 are looked up like any other.
        return r.c().y(Channel.class).a(buildPrimaryCondition(model)).d(databaseWrapper);
    }

    public final o buildPrimaryCondition(Channel model) {
        o clause = o.Fp();
        clause.b(channelIdProperty.aX(model.channelId));
        return clause;
    }

    @Override
    public final String Br() {
        // OR REPLACE deletes and rewrites the whole row, so every column, flags included, takes
        // the model's values.
        return "INSERT OR REPLACE INTO `tv_channel`(`channelId`,`favorite`,`name`,`description`,`image`,`logo`,`timestamp`,`categoryId`,`removedFromFavorite`,`lastStream`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `tv_channel` SET `channelId`=?,`favorite`=?,`name`=?,`description`=?,`image`=?,`logo`=?,`timestamp`=?,`categoryId`=?,`removedFromFavorite`=?,`lastStream`=? WHERE `channelId`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `tv_channel` WHERE `channelId`=?";
    }

    @Override
    public final String Bu() {
        // categoryId is a plain INTEGER with no foreign key, so it can point at a category that
        // does not exist.
        return "CREATE TABLE IF NOT EXISTS `tv_channel`(`channelId` INTEGER, `favorite` INTEGER, `name` TEXT, `description` TEXT, `image` TEXT, `logo` TEXT, `timestamp` INTEGER, `categoryId` INTEGER, `removedFromFavorite` INTEGER, `lastStream` INTEGER, PRIMARY KEY(`channelId`))";
    }
}
