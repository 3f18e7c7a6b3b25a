/*
 * Maps Stream objects to rows of radio_streams, whose id is generated by SQLite. The Object-typed
 * overrides cast to Stream and forward to the typed methods. Two INSERT forms exist: the
 * three-column one leaves the id to the database, while the four-column compiled one carries it
 * explicitly. After an insert, the library hands the new key to updateAutoIncrement, which stores
 * it in the model through setId, and getModelSaver supplies a saver for auto-incrementing keys.
 * Update, delete, exists and getPrimaryCondition all identify rows by id.
 */
package com.evsario.radio.db;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Model adapter for the {@code radio_streams} table.
 */
public final class StreamAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter { @Override
public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
this.bindToInsertStatement(statement,(Stream)model);}


@Override
public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model, int start) {
this.bindToStatementAt(statement, (Stream) model,start); }

@Override
public void loadFromCursor(FlowCursor cursor, Object model) {
this.loadFromCursor(cursor, (Stream) model); }

@Override
public void updateAutoIncrement(Object model, Number id) {
// Stores the generated key into model.id. A null id throws in setId when longValue is called.
this.setId((Stream)model,id);}

@Override
public boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
return this.exists((Stream) model, wrapper); }

@Override
public Number getAutoIncrementingId(Object model) {
return this.getId((Stream) model); }

@Override
public OperatorGroup getPrimaryConditionClause(Object model) {
return this.getPrimaryCondition((Stream) model); }

@Override
public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
this.bindToDeleteStatement(statement, (Stream) model); }

@Override
public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Object model) {
this.bindToUpdateStatement(statement, (Stream) model); }

@Override
public Object newInstance() {
return this.createInstance(); }

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> idColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Stream.class,
    "id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> nameColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Stream.class,
    "name");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> addressColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Stream.class,
    "address");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> stationIdColumn =new com.raizlabs.android.dbflow.sql.language.property.Property<>(Stream.class,
    "stationId");

    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns ={idColumn,nameColumn,addressColumn,stationIdColumn};


    public StreamAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
    super(definition);
    }

    @Override
    public final Class<Stream> getModelClass() {
        return Stream.class;
    }

    @Override
    public final String getTableName() {
        return "`radio_streams`";
    }

    @Override
    public final String getCreationQuery() {
        // UNIQUE(address, stationId) with ON CONFLICT REPLACE means that saving a second stream
        // with the same address for the same station replaces the earlier row, and that row's old
        // id goes away with it.
        return "CREATE TABLE IF NOT EXISTS `radio_streams`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `address` TEXT, `stationId` INTEGER, UNIQUE(`address`,`stationId`) ON CONFLICT REPLACE)";
    }

    public final Stream createInstance() {
        return new Stream();
    }

    public final void setId(Stream model, Number id) {
        model.id= id.longValue();
    }

    public final Number getId(Stream model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Stream> getModelSaver() {
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Matches bindToStatementAt with start 0, which binds name, address and stationId at
        // positions 1 to 3.
        return "INSERT INTO `radio_streams`(`name`,`address`,`stationId`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `radio_streams`(`id`,`name`,`address`,`stationId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `radio_streams` SET `id`=?,`name`=?,`address`=?,`stationId`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `radio_streams` WHERE `id`=?";
    }

    /**
     * Binds only the three non-key columns, at start+1 to start+3. Callers pass start 0, or start
     * 1 when position 1 holds the id.
     */
    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Stream model, int start) {
    statement.bindStringOrNull(1 + start,model.name);
    statement.bindStringOrNull(2 + start,model.address);
    statement.bindLong(3 + start,model.stationId);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
    Stream model) {
    // With the id at 1 and the other columns shifted by 1, this fills the four placeholders of
    // getCompiledStatementQuery in order.
    statement.bindLong(1,model.id);
        this.bindToStatementAt(statement,model,1);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
    Stream model) {
        statement.bindLong(1,model.id);
        this.bindToStatementAt(statement,model,1);
        // Placeholder 5 is the WHERE id, which comes after id, name, address and stationId at
        // positions 1 to 4.
        statement.bindLong(5, model.id);
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
    Stream model) {
    statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, Stream model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.address = cursor.getStringOrDefault("address");
    model.stationId = cursor.getIntOrDefault("stationId");
    }

    public final boolean exists(Stream model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
            // An id of 0 or below makes this return false without querying, so a fresh Stream,
            // whose id is 0, is reported as not stored.
            return model.id > 0 && SQLite.selectCountOf().from(Stream.class)
        .where(getPrimaryCondition(model)).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryCondition(Stream model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(idColumn.eq(model.id));
    return clause;
    }
    }
