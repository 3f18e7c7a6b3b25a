// Stand-in for DBFlow 4's TypeConverter: turns a model value M into the value D stored in the
// database.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<D, M> {
    public abstract D getDBValue(M model);
}
