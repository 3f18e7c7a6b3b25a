// Stand-in for DBFlow 4's ModelAdapter (g.f): the base of the app's generated-style adapters. They
// give the table's SQL (Bq insert without the auto-increment key, Br insert, Bs update, Bt delete,
// Bu create) and bind or load a model; the saving itself is done by the saver that Bp returns.
package com.raizlabs.android.dbflow.g;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.a.o;
import com.raizlabs.android.dbflow.f.d.b_2;
import com.raizlabs.android.dbflow.g.a.g;
import com.raizlabs.android.dbflow.g.a.i;
import com.raizlabs.android.dbflow.g.a.j;

public abstract class f {
    private final c_2 databaseDefinition;

    public f(c_2 databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    /** Binds the insert statement Br. */
    public void a(g statement, Object model) {
        a(statement, model, 0);
    }

    public abstract void a(g statement, Object model, int start);

    public abstract void a(j cursor, Object model);

    /** Stores the generated key in the model. */
    public void a(Object model, Number id) {
    }

    public abstract boolean a(Object model, i wrapper);

    /** The model's auto-increment key. */
    public Number aP(Object model) {
        return null;
    }

    public abstract o aQ(Object model);

    /** Binds the delete statement Bt. */
    public abstract void b(g statement, Object model);

    /** Binds the update statement Bs. */
    public abstract void c(g statement, Object model);

    public abstract Object newInstance();

    public abstract Class<?> Bn();

    public abstract String getTableName();

    public b_2<?> Bp() {
        return new b_2<>();
    }

    public String Bq() {
        return Br();
    }

    public abstract String Br();

    public abstract String Bs();

    public abstract String Bt();

    public abstract String Bu();

    public i getWritableDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(Object model) {
        return Bp().save(this, model);
    }

    public long insert(Object model) {
        return Bp().insert(this, model);
    }

    public boolean delete(Object model) {
        return Bp().delete(this, model);
    }
}
