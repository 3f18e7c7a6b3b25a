/*
 * Holds one key/value entry of a dictionary, read from a binary stream and stored as a row of
 * dictionary_item. Only key and value come from the stream; callers set dictionaryId and
 * searchString through the setters before saving.
 */
package com.evsario.model2;

import java.io.DataInputStream;
import java.io.IOException;

public class DictionaryItem extends com.raizlabs.android.dbflow.structure.BaseModel {

    long dictionaryId;

    String key;

    String value;

    String searchString;

    public DictionaryItem() {}

    public DictionaryItem(DataInputStream is) {
        readFrom(is);
    }

    /**
     * Overwrites key and value, so one instance can be refilled. A failed read throws.
     */
    public void readFrom(DataInputStream is) {
        try {
            key = is.readUTF();
            // Strips only carriage returns, e.g. "a\r\nb" becomes "a\nb"; key is kept as read.
            value = is.readUTF().replace("\r", "");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setDictionaryId(long dictionaryId) {
        this.dictionaryId = dictionaryId;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }
}
