package com.evsario.rx;

import a.b.c_2;
import a.b.d.g;
import a.b.e_2;
import a.b.f_2;
import a.b.g_2;
import a.b.j;
import a.b.k;
import a.b.n;
import a.b.p;
import a.b.q;

/**
 * Shared stream operators, so every caller gets the same scheduling calls.
 */
public class RxTransformers {

	/**
	 * Keeps only non-null items, so later observers never receive null.
	 */
	public static <T> g<T> nonNullFilter() {
		return RxTransformers::isNotNull;
	}

	public static <T> k<T, T> singleSchedulers() {
		return RxTransformers::applySingleSchedulers;
	}

	/**
	 * Same pair of scheduler calls as the maybe and completable variants below.
	 */
	private static j applySingleSchedulers(final g_2 t) {
		return (t)
				.d(a.b.g.a_2.Iv())
				.c(a.b.a.b.a_2.HX());
	}

	public static <T> q<T, T> maybeSchedulers() {
		return RxTransformers::applyMaybeSchedulers;
	}

	private static p applyMaybeSchedulers(final n obs) {
		return (obs)
				.f(a.b.g.a_2.Iv())
				.e(a.b.a.b.a_2.HX());
	}

	public static <T> f_2<T, T> observableSchedulers() {
		return RxTransformers::applyCompletableSchedulers;
	}

	private static e_2 applyCompletableSchedulers(final c_2 c) {
		return c
				.b(a.b.g.a_2.Iv())
				.a(a.b.a.b.a_2.HX());
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

}
