/*
 * Holds one stream's name and address plus the int stationId it is filed under. The fields are
 * package-private, so StreamAdapter reads and writes them directly.
 */
package com.evsario.radio.db;

public class Stream extends com.raizlabs.android.dbflow.structure.BaseModel {
    /**
     * Stays 0 until the stream is saved, after which StreamAdapter stores the generated key here.
     */
    long id;

    String name;

    String address;

    int stationId;

    public Stream() {
    }

    public Stream(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
