package com.evsario.rx;

import a.b.b.b_2;
import a.b.o;

/**
 * Subclasses override the item callback; errors print, and the disposable is dropped unless
 * overridden.
 */
public abstract class BaseCallbackObserver<T> implements o<T> {

	@Override public void e(final Throwable t) {
		t.printStackTrace();
	}

	@Override public void a(final b_2 disposable) {
		// nothing to do here
	}

}
