/*
 * Maps Channel to the channels table for DBFlow. It builds the create, insert, update and delete
 * SQL, binds model fields to statement parameters, and fills a model from a cursor row. The
 * Object-typed overrides cast and forward to typed methods, so a model of another class fails with
 * ClassCastException. channelId is the primary key and the only field the delete, exists and
 * primary-condition code use. The column order in the property array, the SQL strings and the bind
 * methods must agree, since binding is by position.
 */
package com.evsario.model2;

public final class ChannelAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * Typed column handles used to build queries, as Channel.findChannel does with
     * channelIdColumn.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> channelIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Channel.class, "channelId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> payLevelColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(Channel.class, "payLevel");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(Channel.class, "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> categoryIdColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Channel.class, "categoryId");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> inFavoritesColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Boolean>(Channel.class, "inFavorites");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> channelTypeColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(Channel.class, "channelType");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> removedFromFavoriteColumn = new com.raizlabs.android.dbflow.sql.language.property.Property<Boolean>(Channel.class, "removedFromFavorite");

    /**
     * Same order as the columns in the create and insert SQL.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = {channelIdColumn, payLevelColumn, nameColumn, categoryIdColumn, inFavoritesColumn, channelTypeColumn, removedFromFavoriteColumn};

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model, int __startIndex) {
        bindValues(__statement, (Channel) __model, __startIndex);
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object __model) {
        loadFromCursor(cursor, (Channel) __model);
    }

    @Override
    public boolean exists(Object __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        return exists((Channel) __model, __wrapper);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Object __model) {
        return getPrimaryCondition((Channel) __model);
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindDeleteValues(__statement, (Channel) __model);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Object __model) {
        bindUpdateValues(__statement, (Channel) __model);
    }

    @Override
    public Object newInstance() {
        // Yields an empty Channel through the no-arg constructor, which loadFromCursor then fills;
        // the stream constructor is not used here.
        return createChannel();
    }

    public ChannelAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Channel> getModelClass() {
        return Channel.class;
    }

    @Override
    public final String getTableName() {
        return "`channels`";
    }

    public final Channel createChannel() {
        return new Channel();
    }

    @Override
    public final String getCreationQuery() {
        // Booleans are kept as INTEGER 0 or 1, matching the binds below and getBoolean on load.
        return "CREATE TABLE IF NOT EXISTS `channels`(`channelId` INTEGER, `payLevel` INTEGER, `name` TEXT, `categoryId` INTEGER, `inFavorites` INTEGER, `channelType` INTEGER, `removedFromFavorite` INTEGER, PRIMARY KEY(`channelId`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `channels`(`channelId`,`payLevel`,`name`,`categoryId`,`inFavorites`,`channelType`,`removedFromFavorite`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The key appears twice, once in SET and once in WHERE, which is why the update bind fills
        // eight parameters for seven columns.
        return "UPDATE `channels` SET `channelId`=?,`payLevel`=?,`name`=?,`categoryId`=?,`inFavorites`=?,`channelType`=?,`removedFromFavorite`=? WHERE `channelId`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `channels` WHERE `channelId`=?";
    }

    public final void bindValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Channel __model, int __startIndex) {
        // Parameters are 1-based. With __startIndex 0, positions 1 to 7 line up with the seven
        // columns of the insert SQL, and a nonzero offset shifts them all by that much.
        __statement.bindLong(1 + __startIndex, __model.channelId);
        __statement.bindLong(2 + __startIndex, (long) __model.payLevel);
        // A null name binds SQL NULL rather than failing.
        __statement.bindStringOrNull(3 + __startIndex, __model.name);
        __statement.bindLong(4 + __startIndex, __model.categoryId);
        // true is stored as 1, false as 0.
        __statement.bindLong(5 + __startIndex, __model.inFavorites ? 1L : 0L);
        __statement.bindLong(6 + __startIndex, (long) __model.channelType);
        __statement.bindLong(7 + __startIndex, __model.removedFromFavorite ? 1L : 0L);
    }

    public final void bindUpdateValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Channel __model) {
        __statement.bindLong(1, __model.channelId);
        __statement.bindLong(2, (long) __model.payLevel);
        __statement.bindStringOrNull(3, __model.name);
        __statement.bindLong(4, __model.categoryId);
        __statement.bindLong(5, __model.inFavorites ? 1L : 0L);
        __statement.bindLong(6, (long) __model.channelType);
        __statement.bindLong(7, __model.removedFromFavorite ? 1L : 0L);
        // The WHERE value is the model's current channelId, so the statement rewrites the row with
        // that key and cannot move a row to a new key.
        __statement.bindLong(8, __model.channelId);
    }

    public final void bindDeleteValues(com.raizlabs.android.dbflow.structure.database.DatabaseStatement __statement, Channel __model) {
        __statement.bindLong(1, __model.channelId);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Channel __model) {
        // The OrDefault reads fall back to a default instead of throwing when the column is absent
        // or NULL.
        __model.channelId = cursor.getLongOrDefault("channelId");
        __model.payLevel = cursor.getIntOrDefault("payLevel");
        __model.name = cursor.getStringOrDefault("name");
        __model.categoryId = cursor.getLongOrDefault("categoryId");
        // getColumnIndex returns -1 for a column not in the cursor, for example a projection that
        // left it out. In that case, or on a NULL value, the flag is set to false, so a reused
        // object never keeps an old value.
        int __inFavoritesIndex = cursor.getColumnIndex("inFavorites");
        if (__inFavoritesIndex != -1 && !cursor.isNull(__inFavoritesIndex)) {
            __model.inFavorites = cursor.getBoolean(__inFavoritesIndex);
        } else {
            __model.inFavorites = false;
        }
        __model.channelType = cursor.getIntOrDefault("channelType");
        int __removedFromFavoriteIndex = cursor.getColumnIndex("removedFromFavorite");
        if (__removedFromFavoriteIndex != -1 && !cursor.isNull(__removedFromFavoriteIndex)) {
            __model.removedFromFavorite = cursor.getBoolean(__removedFromFavoriteIndex);
        } else {
            __model.removedFromFavorite = false;
        }
    }

    public final boolean exists(Channel __model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper __wrapper) {
        // Counts rows matching the primary condition and is true when at least one exists,
        // regardless of other fields.
        return com.raizlabs.android.dbflow.sql.language.SQLite.selectCountOf().from(Channel.class).where(getPrimaryCondition(__model)).hasData(__wrapper);
    }

    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryCondition(Channel __model) {
        // Builds channelId = value as the only clause, used by exists here and returned through
        // getPrimaryConditionClause.
        com.raizlabs.android.dbflow.sql.language.OperatorGroup __cond = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        __cond.and(channelIdColumn.eq(__model.channelId));
        return __cond;
    }
}
