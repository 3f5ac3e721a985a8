/*
 * Factory methods for RxJava transformers that set the threads of a stream when applied with
 * compose. With the flag true, subscription runs on the io scheduler and results are delivered on
 * the Android main thread; with false, the upstream is returned unchanged, so threading stays with
 * the caller. observableAsync keeps both subscription and delivery on io.
 */
package com.zalbevio.wooproject.utils;

import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider {

    /**
     * Completables get the same threading as the other factories; with the flag false the
     * Completable is returned as given.
     */
    public static CompletableTransformer completable(final boolean observeOnMainThread) {
        return observeOnMainThread ?
                single -> single
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) :
                single -> single;
    }

    public static <U> ObservableTransformer<U, U> observable(final boolean observeOnMainThread) {
        return observeOnMainThread ?
                new ObservableTransformer<U, U>() {
                    @Override
                    public ObservableSource<U> apply(Observable<U> upstream) {
                        return upstream
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                } :
                new ObservableTransformer<U, U>() {
                    @Override
                    public ObservableSource<U> apply(Observable<U> upstream) {
                        return upstream;
                    }
                };
    }

    /**
     * Both subscription and delivery use the io pool, so subscribers run off the main thread and
     * must not touch views.
     */
    public static <U> ObservableTransformer<U, U> observableAsync() {
        return new ObservableTransformer<U, U>() {
            @Override
            public ObservableSource<U> apply(Observable<U> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }

    public static <U> SingleTransformer<U, U> single(final boolean observeOnMainThread) {
        return observeOnMainThread ?
                single -> single
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()) :
                single -> single;
    }
}
