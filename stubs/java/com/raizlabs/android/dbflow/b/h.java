// Stand-in for DBFlow 4's TypeConverter (b.h): turns a model value D into the value stored in the
// database.
package com.raizlabs.android.dbflow.b;

public abstract class h<D, M> {
    public abstract D getDBValue(M model);
}
