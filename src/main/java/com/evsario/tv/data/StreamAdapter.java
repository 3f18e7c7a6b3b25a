package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.a.a_2;
import com.raizlabs.android.dbflow.f.a.a.b_2;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;
import com.raizlabs.android.dbflow.g.f;

public final class StreamAdapter extends f {
    public static final b_2<Long> idProperty = new b_2<>(Stream.class, "id");

    public static final b_2<String> nameProperty = new b_2<>(Stream.class, "name");

    public static final b_2<String> addressProperty = new b_2<>(Stream.class, "address");

    public static final b_2<Integer> channelIdProperty = new b_2<>(Stream.class, "channelId");

    /**
     * Order must match the column list of the full INSERT text.
     */
    public static final a_2[] allColumns = {idProperty, nameProperty, addressProperty, channelIdProperty};

    // Untyped entry points called by the base adapter
    @Override
    public void a(g databaseStatement, Object model) {
        bindInsertStatement(databaseStatement, (Stream) model);
    }

    @Override
    public void a(g databaseStatement, Object model, int start) {
        bindInsertValues(databaseStatement, (Stream) model, start);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Stream) model);
    }

    @Override
    public void a(Object model, Number id) {
        assignAutoId((Stream) model, id);
    }

    @Override
    public boolean a(Object model, i databaseWrapper) {
        return existsInDatabase((Stream) model, databaseWrapper);
    }

    @Override
    public Number aP(Object model) {
        return getAutoIncrementId((Stream) model);
    }

    @Override
    public o aQ(Object model) {
        return buildPrimaryCondition((Stream) model);
    }

    @Override
    public void b(g databaseStatement, Object model) {
        bindDeleteStatement(databaseStatement, (Stream) model);
    }

    @Override
    public void c(g databaseStatement, Object model) {
        bindUpdateStatement(databaseStatement, (Stream) model);
    }

    @Override
    public Object newInstance() {
        return newStream();
    }

    @Override
    public final Class<Stream> Bn() {
        return Stream.class;
    }

    @Override
    public final String getTableName() {
        return "`tv_streams`";
    }

    public final Stream newStream(){
        return new Stream();
    }

    public StreamAdapter(c_2 databaseDefinition) {
        super(databaseDefinition);
    }

    public final void assignAutoId(Stream model, Number id) {
        // Narrowed to long; a null id would throw here.
        model.id = id.longValue();
    }

    public final Number getAutoIncrementId(Stream model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.f.d.b_2<Stream> Bp() {
        return new com.raizlabs.android.dbflow.f.d.a_2<>();
    }

    /**
     * Binds only the three non-key columns; with start 0 they fill the three placeholders of the
     * auto-id INSERT.
     */
    public final void bindInsertValues(g databaseStatement, Stream model, int start) {
        databaseStatement.d(1 + start, model.name);
        databaseStatement.d(2 + start, model.address);
        databaseStatement.bindLong(3 + start, model.channelId);
    }

    public final void bindInsertStatement(g databaseStatement, Stream model) {
        databaseStatement.bindLong(1, model.id);
        // id takes index 1, so start 1 moves the other three to 2 to 4, filling all four
        // placeholders of the explicit-id INSERT.
        bindInsertValues(databaseStatement, model, 1);
    }

    public final void bindUpdateStatement(g databaseStatement, Stream model) {
        // id is bound twice: first as a SET value, then at 5 for the WHERE clause.
        databaseStatement.bindLong(1, model.id);
        databaseStatement.d(2, model.name);
        databaseStatement.d(3, model.address);
        databaseStatement.bindLong(4, model.channelId);
        databaseStatement.bindLong(5, model.id);
    }

    public final void bindDeleteStatement(g databaseStatement, Stream model) {
        databaseStatement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, Stream model) {
        model.id = cursor.ct("id");
        model.name = cursor.cr("name");
        model.address = cursor.cr("address");
        model.channelId = cursor.cs("channelId");
    }

    public final boolean existsInDatabase(Stream model, i databaseWrapper) {
        // An id of 0 or below is treated as not saved, without a query.
        return model.id > 0 && r.c().y(Stream.class).a(buildPrimaryCondition(model)).d(databaseWrapper);
    }

    public final o buildPrimaryCondition(Stream model) {
        o clause = o.Fp();
        clause.b(idProperty.aX(model.id));
        return clause;
    }

    @Override
    public final String Bq() {
        // id is left out so the database picks it.
        return "INSERT INTO `tv_streams`(`name`,`address`,`channelId`) VALUES (?,?,?)";
    }

    @Override
    public final String Br() {
        // Plain INSERT: an id that already exists fails on the primary key instead of replacing
        // the row.
        return "INSERT INTO `tv_streams`(`id`,`name`,`address`,`channelId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `tv_streams` SET `id`=?,`name`=?,`address`=?,`channelId`=? WHERE `id`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `tv_streams` WHERE `id`=?";
    }

    @Override
    public final String Bu() {
        // AUTOINCREMENT ids are never reused, even after deletes; channelId has no foreign key, so
        // deleting a channel leaves its streams.
        return "CREATE TABLE IF NOT EXISTS `tv_streams`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `address` TEXT, `channelId` INTEGER)";
    }
}
