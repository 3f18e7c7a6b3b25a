/*
 * Returns every Category row as a list, with no filter or ordering.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

public class CategoryQueries {
    public static List<Category> loadAllCategories() {
        return new Select().from(Category.class).queryList();
    }
}
