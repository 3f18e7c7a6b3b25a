package com.evsario.rx;

import a.b.b.b_2;
import a.b.l;

/**
 * Subclasses override only the item callback; errors just print their stack trace.
 */
public abstract class BaseSingleObserver<T> implements l<T> {

	@Override public void e(final Throwable t) {
		t.printStackTrace();
	}

	@Override public void a(final b_2 disposable) {
		// nothing to do here
	}

	@Override public void zo() {
		// nothing to do here
	}

}
