// Stand-in for DBFlow 4's QueryTransaction (g.a.a.f): the transaction handed to the result
// callbacks of an async query (f.c.a_2), c for a list result, d for a single one.
package com.raizlabs.android.dbflow.g.a.a;

import java.util.List;

public class f {
    public interface c<T> {
        void onListQueryResult(f transaction, List<T> result);
    }

    public interface d<T> {
        void onSingleQueryResult(f transaction, T result);
    }
}
