// Stand-in for DBFlow 4's AsyncQuery (f.c.a_2): execute() runs the query on a worker thread and
// hands the result to the callbacks set with a(...) on the main thread.
package com.raizlabs.android.dbflow.f.c;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.f.a.v;
import com.raizlabs.android.dbflow.g.a.a.f;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class a_2<T> {
    private static final Executor worker = Executors.newSingleThreadExecutor();
    private final v<T> query;
    private f.c<T> listCallback;
    private f.d<T> singleCallback;

    public a_2(v<T> query) {
        this.query = query;
    }

    public a_2<T> a(f.c<T> callback) {
        listCallback = callback;
        return this;
    }

    public a_2<T> a(f.d<T> callback) {
        singleCallback = callback;
        return this;
    }

    public void execute() {
        worker.execute(() -> {
            List<T> result = query.EN();
            new Handler(Looper.getMainLooper()).post(() -> {
                f transaction = new f();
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
