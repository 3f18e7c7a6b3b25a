/*
 * Persisted stream row: generated long id, name, address text and the channelId tying it to a
 * channel.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Stream extends BaseModel {

    long id;

    String name;

    String address;

    int channelId;

    public Stream() {
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
