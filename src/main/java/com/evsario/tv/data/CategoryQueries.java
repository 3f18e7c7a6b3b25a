package com.evsario.tv.data;

import com.raizlabs.android.dbflow.f.a.s;

import java.util.List;

public class CategoryQueries {
    public static List<Category> loadAllCategories() {
        // A new query object is built on every call; nothing here caches the result.
        return new s().y(Category.class).EN();
    }
}
