/*
 * Maps Stream objects to the tv_streams table for DBFlow. Unlike the category and channel
 * adapters, its id is an AUTOINCREMENT key. It offers an insert query without the id next to a
 * compiled one with it, reads and writes the id through the auto-increment hooks, and treats ids
 * of 0 or less as not yet stored. Untyped overrides cast and delegate to typed helpers that bind
 * fields by position.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class StreamAdapter extends ModelAdapter {
    public static final Property<Long> idProperty = new Property<>(Stream.class, "id");

    public static final Property<String> nameProperty = new Property<>(Stream.class, "name");

    public static final Property<String> addressProperty = new Property<>(Stream.class, "address");

    public static final Property<Integer> channelIdProperty = new Property<>(Stream.class, "channelId");

    public static final IProperty[] allColumns = {idProperty, nameProperty, addressProperty, channelIdProperty};

    // Untyped entry points called by the base adapter
    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model) {
        // Fills the four-placeholder form that includes the id.
        bindInsertStatement(databaseStatement, (Stream) model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        // Fills only name, address and channelId, for queries that leave the id out.
        bindInsertValues(databaseStatement, (Stream) model, start);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Stream) model);
    }

    @Override
    public void updateAutoIncrement(Object model, Number id) {
        // Stores the given id on the model; the library passes the row id produced by an insert.
        assignAutoId((Stream) model, id);
    }

    @Override
    public boolean exists(Object model, DatabaseWrapper databaseWrapper) {
        return existsInDatabase((Stream) model, databaseWrapper);
    }

    @Override
    public Number getAutoIncrementingId(Object model) {
        return getAutoIncrementId((Stream) model);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return buildPrimaryCondition((Stream) model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Stream) model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object model) {
        bindUpdateStatement(databaseStatement, (Stream) model);
    }

    @Override
    public Object newInstance() {
        return newStream();
    }

    @Override
    public final Class<Stream> getModelClass() {
        return Stream.class;
    }

    @Override
    public final String getTableName() {
        return "`tv_streams`";
    }

    public final Stream newStream(){
        return new Stream();
    }

    public StreamAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    /**
     * longValue keeps all 64 bits, matching the long id field.
     */
    public final void assignAutoId(Stream model, Number id) {
        model.id = id.longValue();
    }

    public final Number getAutoIncrementId(Stream model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Stream> getModelSaver() {
        // Returns a new saver on each call: the library's auto-increment saver rather than the
        // adapter's default one.
        return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
    }

    public final void bindInsertValues(DatabaseStatement databaseStatement, Stream model, int start) {
        // With start 0 these fill placeholders 1 to 3 of the insert query that omits the id.
        databaseStatement.bindStringOrNull(1 + start, model.name);
        databaseStatement.bindStringOrNull(2 + start, model.address);
        databaseStatement.bindLong(3 + start, model.channelId);
    }

    public final void bindInsertStatement(DatabaseStatement databaseStatement, Stream model) {
        databaseStatement.bindLong(1, model.id);
        // Start 1 leaves placeholder 1 for the id, so name, address and channelId land in
        // placeholders 2 to 4 of the compiled query.
        bindInsertValues(databaseStatement, model, 1);
    }

    public final void bindUpdateStatement(DatabaseStatement databaseStatement, Stream model) {
        // Five bindings: the four SET columns, then the id again for the WHERE clause.
        databaseStatement.bindLong(1, model.id);
        databaseStatement.bindStringOrNull(2, model.name);
        databaseStatement.bindStringOrNull(3, model.address);
        databaseStatement.bindLong(4, model.channelId);
        databaseStatement.bindLong(5, model.id);
    }

    public final void bindDeleteStatement(DatabaseStatement databaseStatement, Stream model) {
        databaseStatement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, Stream model) {
        // A missing or NULL id reads as 0, which existsInDatabase treats as not stored.
        model.id = cursor.getLongOrDefault("id");
        model.name = cursor.getStringOrDefault("name");
        model.address = cursor.getStringOrDefault("address");
        model.channelId = cursor.getIntOrDefault("channelId");
    }

    public final boolean existsInDatabase(Stream model, DatabaseWrapper databaseWrapper) {
        // Returns false for ids of 0 or less without touching the database: a fresh Stream with id
        // 0 returns false, while id 5 runs the COUNT query.
        return model.id > 0 && SQLite.selectCountOf().from(Stream.class).where(buildPrimaryCondition(model)).hasData(databaseWrapper);
    }

    public final OperatorGroup buildPrimaryCondition(Stream model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(idProperty.eq(model.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Leaves out the id so SQLite assigns the next AUTOINCREMENT value.
        return "INSERT INTO `tv_streams`(`name`,`address`,`channelId`) VALUES (?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Includes the id explicitly. This is a plain INSERT, so an existing id makes it fail on
        // the primary key instead of replacing the row.
        return "INSERT INTO `tv_streams`(`id`,`name`,`address`,`channelId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `tv_streams` SET `id`=?,`name`=?,`address`=?,`channelId`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tv_streams` WHERE `id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT ids only grow, so SQLite does not reuse the ids of deleted streams.
        return "CREATE TABLE IF NOT EXISTS `tv_streams`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `address` TEXT, `channelId` INTEGER)";
    }
}
