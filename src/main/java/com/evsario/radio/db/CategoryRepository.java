package com.evsario.radio.db;

import io.reactivex.Single;

import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.l;
import com.raizlabs.android.dbflow.f.a.s;

public class CategoryRepository {
  /**
   * Returns the category whose categoryId matches.
   */
  public static Category findById(int id) {
    return (new s())
            .y(Category.class)
            .a(CategoryTable.categoryIdProperty.
                    aX(id))
            .EO();
  }

  public static com.raizlabs.android.dbflow.f.c.a_2<Category> queryAll() {
    return (new s())
            .y(Category.class)
            .EQ();
  }

  /**
   * Deletes every category row, not just one.
   */
  public static void delete() {
    (new g())
            .y(Category.class)
            .EP();

  }

  public static int getCount() {
    // Counts all category rows, narrowing the long result to int.
    return (int) (new s(l.a()))
            .y(Category.class)
            .count();
  }

  public static Single<Integer> observeCount() {
    return Single.fromCallable(CategoryRepository::getCount);
  }

  public static boolean isEmpty() {
    return getCount() == 0;
  }
}
