/*
 * Static DBFlow queries on the Category table: lookup of one row by categoryId, an async query
 * over all rows, deletion of every row, and counting.
 */
package com.evsario.radio.db;

import io.reactivex.Single;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

public class CategoryRepository {
  public static Category findById(int id) {
    return (new Select())
            .from(Category.class)
            .where(CategoryTable.categoryIdProperty.
                    eq(id))
            .querySingle();
  }

  public static com.raizlabs.android.dbflow.sql.queriable.AsyncQuery<Category> queryAll() {
    return (new Select())
            .from(Category.class)
            .async();
  }

  public static void delete() {
    (new Delete())
            .from(Category.class)
            .executeUpdateDelete();

  }

  public static int getCount() {
    // Each count runs a SELECT COUNT, so isEmpty and observeCount query the database on every
    // call; observeCount runs it only once subscribed.
    return (int) (new Select(Method.count()))
            .from(Category.class)
            .count();
  }

  public static Single<Integer> observeCount() {
    return Single.fromCallable(CategoryRepository::getCount);
  }

  public static boolean isEmpty() {
    return getCount() == 0;
  }
}
