package com.evsario.model2;

import com.raizlabs.android.dbflow.g.a_2;

import java.io.DataInputStream;

public final class AppAttribute extends a_2 {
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
