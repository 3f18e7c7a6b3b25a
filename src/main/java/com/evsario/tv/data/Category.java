/*
 * Persisted category row: integer id, name, description, image text, and a channel list that
 * starts null.
 */
package com.evsario.tv.data;

import com.evsario.radio.db.Station;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Category extends BaseModel {
    int categoryId;

    String name;

    String description;

    String image;

    public Category() {
    }

    List<Station> channels = null;
}
