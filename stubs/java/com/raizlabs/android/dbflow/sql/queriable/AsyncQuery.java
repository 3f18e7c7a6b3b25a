// Stand-in for DBFlow 4's AsyncQuery: execute() runs the query on a worker thread and hands the
// result to the result callbacks on the main thread.
package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncQuery<T> {
    /**
     * All async queries share this one worker thread rather than the database's transaction queue
     * that DBFlow uses, and a failing query reports no error to any callback.
     */
    private static final Executor worker = Executors.newSingleThreadExecutor();
    private final Where<T> query;
    private QueryTransaction.QueryResultListCallback<T> listCallback;
    private QueryTransaction.QueryResultSingleCallback<T> singleCallback;

    public AsyncQuery(Where<T> query) {
        this.query = query;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        listCallback = callback;
        return this;
    }

    public AsyncQuery<T> querySingleResultCallback(QueryTransaction.QueryResultSingleCallback<T> callback) {
        singleCallback = callback;
        return this;
    }

    public void execute() {
        worker.execute(() -> {
            List<T> result = query.queryList();
            new Handler(Looper.getMainLooper()).post(() -> {
                QueryTransaction transaction = new QueryTransaction();
                if (listCallback != null) {
                    listCallback.onListQueryResult(transaction, result);
                }
                if (singleCallback != null) {
                    singleCallback.onSingleQueryResult(transaction, result.isEmpty() ? null : result.get(0));
                }
            });
        });
    }
}
