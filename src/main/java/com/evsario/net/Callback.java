/*
 * Single-method callback told the error and response payload when an operation completes.
 */
package com.evsario.net;

public interface Callback<T> {
    void onCompleted(Throwable error, T responsePayload);
}
