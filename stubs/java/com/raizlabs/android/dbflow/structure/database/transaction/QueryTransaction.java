// Stand-in for DBFlow 4's QueryTransaction: the transaction handed to the result callbacks of an
// async query, one for a list result, one for a single one.
package com.raizlabs.android.dbflow.structure.database.transaction;

import java.util.List;

public class QueryTransaction {
    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> result);
    }

    public interface QueryResultSingleCallback<T> {
        void onSingleQueryResult(QueryTransaction transaction, T result);
    }
}
