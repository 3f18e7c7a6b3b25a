package com.evsario.rx;

import io.reactivex.disposables.Disposable;
import io.reactivex.MaybeObserver;

/**
 * Subclasses override only the item callback; errors just print their stack trace.
 */
public abstract class BaseObserver<T> implements MaybeObserver<T> {

	@Override public void onError(final Throwable t) {
		t.printStackTrace();
	}

	@Override public void onSubscribe(final Disposable disposable) {
		// nothing to do here
	}

	@Override public void onComplete() {
		// nothing to do here
	}

}
