/*
 * Holds one dictionary header read from a binary stream or loaded from the dictionaries table. id
 * is the table's auto-increment row key, separate from dictionaryId, which comes from the stream.
 */
package com.evsario.model2;

import java.io.DataInputStream;
import java.io.IOException;

public class Dictionary extends com.raizlabs.android.dbflow.structure.BaseModel {

    long id;

    int dictionaryId;

    String name;

    byte payLevel;

    public Dictionary(DataInputStream is) {
        try {
            dictionaryId = is.readInt();
            name = is.readUTF();
            payLevel = is.readByte();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Dictionary() {}

    public int getDictionaryId() {
        return dictionaryId;
    }

    public String getName() {
        return name;
    }
}
