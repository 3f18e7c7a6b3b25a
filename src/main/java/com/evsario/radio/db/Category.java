/*
 * Persistent category record with an id, name, description and image string; CategoryTable reads
 * and writes these four fields, and the stations list is not among its columns.
 */
package com.evsario.radio.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Category extends BaseModel {
    int categoryId;

    String name;

    String description;

    String image;

    private List<Station> stations = null;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategoryId(int id) {
        this.categoryId = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }
}
