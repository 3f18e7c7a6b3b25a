/*
 * Gives SingleObserver subclasses defaults: errors print their stack trace and onSubscribe ignores
 * the disposable.
 */
package com.evsario.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

public abstract class BaseCallbackObserver<T> implements SingleObserver<T> {

	@Override public void onError(final Throwable t) {
		t.printStackTrace();
	}

	@Override public void onSubscribe(final Disposable disposable) {
		// nothing to do here
	}

}
