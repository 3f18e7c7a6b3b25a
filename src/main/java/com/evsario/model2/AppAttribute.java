/*
 * Row holding a code and a string value, keyed by an autoincrement id. The stream constructor
 * reads an int code and then a UTF value, and rethrows any failure unchecked.
 */
package com.evsario.model2;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.DataInputStream;

public final class AppAttribute extends BaseModel {
    long id;

    int code;

    String value;

    public AppAttribute(final DataInputStream in) {
        try {
            code = in.readInt();
            value = in.readUTF();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String getValue() {
        return value;
    }

    public AppAttribute() { }
}
