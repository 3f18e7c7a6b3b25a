/*
 * Supplies reusable RxJava pieces: a null-dropping predicate and transformers for Observable,
 * Single and Maybe that subscribe on the io scheduler and deliver on the Android main thread. Each
 * public factory returns a method reference to a private helper. The helpers use raw types, so the
 * type parameter is kept only by the factory signature. Callers apply the transformers with
 * compose().
 */
package com.evsario.rx;

import io.reactivex.Maybe;
import io.reactivex.functions.Predicate;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class RxTransformers {

	public static <T> Predicate<T> nonNullFilter() {
		// Used with filter(), it lets only non-null values through.
		return RxTransformers::isNotNull;
	}

	public static <T> ObservableTransformer<T, T> observableSchedulers() {
		return RxTransformers::applyObservableSchedulers;
	}

	/**
	 * Same pair of scheduler calls as the single and maybe variants below.
	 */
	private static ObservableSource applyObservableSchedulers(final Observable observable) {
		// subscribeOn places the source's work on io; observeOn moves every later callback to the
		// main thread.
		return (observable)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	public static <T> SingleTransformer<T, T> singleSchedulers() {
		return RxTransformers::applySingleSchedulers;
	}

	private static SingleSource applySingleSchedulers(final Single single) {
		return (single)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	public static <T> MaybeTransformer<T, T> maybeSchedulers() {
		return RxTransformers::applyMaybeSchedulers;
	}

	private static MaybeSource applyMaybeSchedulers(final Maybe maybe) {
		return maybe
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

}
