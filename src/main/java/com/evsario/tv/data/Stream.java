package com.evsario.tv.data;

import com.raizlabs.android.dbflow.g.a_2;

public class Stream extends a_2 {

    /**
     * Stays 0 until the database assigns one; the adapter treats 0 as unsaved.
     */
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
