package com.evsario.radio.db;

import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.a.r;
import com.raizlabs.android.dbflow.g.a.j;

/**
 * Model adapter for the {@code radio_streams} table.
 */
public final class StreamAdapter extends com.raizlabs.android.dbflow.g.f { @Override
public void a(com.raizlabs.android.dbflow.g.a.g statement, Object model) {
// The two-argument form binds the full four-column insert, id included.
this.bindToInsertStatement(statement,(Stream)model);}


@Override
public void a(com.raizlabs.android.dbflow.g.a.g statement, Object model, int start) {
this.bindToStatementAt(statement, (Stream) model,start); }

@Override
public void a(j cursor, Object model) {
this.loadFromCursor(cursor, (Stream) model); }

@Override
public void a(Object model, Number id) {
this.setId((Stream)model,id);}

@Override
public boolean a(Object model, com.raizlabs.android.dbflow.g.a.i wrapper) {
return this.exists((Stream) model, wrapper); }

@Override
public Number aP(Object model) {
return this.getId((Stream) model); }

@Override
public o aQ(Object model) {
return this.getPrimaryCondition((Stream) model); }

@Override
public void b(com.raizlabs.android.dbflow.g.a.g statement, Object model) {
this.bindToDeleteStatement(statement, (Stream) model); }

@Override
public void c(com.raizlabs.android.dbflow.g.a.g statement, Object model) {
this.bindToUpdateStatement(statement, (Stream) model); }

@Override
public Object newInstance() {
return this.createInstance(); }

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Long> idColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Stream.class,
    "id");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> nameColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Stream.class,
    "name");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<String> addressColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Stream.class,
    "address");

    public static final com.raizlabs.android.dbflow.f.a.a.b_2<Integer> stationIdColumn =new com.raizlabs.android.dbflow.f.a.a.b_2<>(Stream.class,
    "stationId");

    public static final com.raizlabs.android.dbflow.f.a.a.a_2[] allColumns ={idColumn,nameColumn,addressColumn,stationIdColumn};


    public StreamAdapter(com.raizlabs.android.dbflow.config.c_2 definition) {
    super(definition);
    }

    @Override
    public final Class<Stream> Bn() {
        return Stream.class;
    }

    @Override
    public final String getTableName() {
        return "`radio_streams`";
    }

    @Override
    public final String Bu() {
        // Adding the same address again for the same station replaces the old row. The replacement
        // gets a new auto-incremented id.
        return "CREATE TABLE IF NOT EXISTS `radio_streams`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `address` TEXT, `stationId` INTEGER, UNIQUE(`address`,`stationId`) ON CONFLICT REPLACE)";
    }

    public final Stream createInstance() {
        return new Stream();
    }

    public final void setId(Stream model, Number id) {
        // Stores the generated key as a long regardless of the Number type passed in.
        model.id= id.longValue();
    }

    public final Number getId(Stream model) {
        return model.id;
    }

    @Override
    public final com.raizlabs.android.dbflow.f.d.b_2<Stream> Bp() {
        return new com.raizlabs.android.dbflow.f.d.a_2<>();
    }

    @Override
    public final String Bq() {
        // This insert leaves out id so SQLite assigns it.
        return "INSERT INTO `radio_streams`(`name`,`address`,`stationId`) VALUES (?,?,?)";
    }

    @Override
    public final String Br() {
        return "INSERT INTO `radio_streams`(`id`,`name`,`address`,`stationId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String Bs() {
        return "UPDATE `radio_streams` SET `id`=?,`name`=?,`address`=?,`stationId`=? WHERE `id`=?";
    }

    @Override
    public final String Bt() {
        return "DELETE FROM `radio_streams` WHERE `id`=?";
    }

    public final void bindToStatementAt(com.raizlabs.android.dbflow.g.a.g statement, Stream model, int start) {
    statement.d(1 + start,model.name);
    statement.d(2 + start,model.address);
    statement.bindLong(3 + start,model.stationId);
    }

    public final void bindToInsertStatement(com.raizlabs.android.dbflow.g.a.g statement,
    Stream model) {
    // This fills four placeholders, id first, matching the insert that includes id. The fields
    // shift to indexes 2 to 4.
    statement.bindLong(1,model.id);
        this.bindToStatementAt(statement,model,1);
    }

    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.g.a.g statement,
    Stream model) {
        statement.bindLong(1,model.id);
        this.bindToStatementAt(statement,model,1);
        // Index 5 is the WHERE id. Indexes 1 to 4 are the SET values.
        statement.bindLong(5, model.id);
    }

    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.g.a.g statement,
    Stream model) {
    statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(j cursor, Stream model) {
    model.id = cursor.ct("id");
    model.name = cursor.cr("name");
    model.address = cursor.cr("address");
    model.stationId = cursor.cs("stationId");
    }

    public final boolean exists(Stream model, com.raizlabs.android.dbflow.g.a.i wrapper) {
            // An unsaved stream (id 0 or less) is treated as absent without running a query.
            return model.id > 0 && r.c().y(Stream.class)
        .a(getPrimaryCondition(model)).d(wrapper);
    }

    public final o getPrimaryCondition(Stream model) {
    o clause = o.Fp();
    clause.b(idColumn.aX(model.id));
    return clause;
    }
    }
