package com.evsario.rx;

import a.b.b.b_2;
import a.b.d_2;

/**
 * Subclasses override only the item callback; errors just print their stack trace.
 */
public abstract class BaseObserver<T> implements d_2<T> {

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
