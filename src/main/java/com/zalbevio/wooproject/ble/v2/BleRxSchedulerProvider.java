/*
 * Supplies compose() transformers for Completable, Observable and Single. When the flag is true,
 * each subscribes on the io scheduler and delivers results on the Android main thread; when it is
 * false, each returns the upstream unchanged.
 */
package com.zalbevio.wooproject.ble.v2;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BleRxSchedulerProvider {

    public static CompletableTransformer completable(final boolean shouldUseThreading) {
        // subscribeOn picks the thread the work starts on, and observeOn picks the thread the
        // downstream callbacks run on.
        return objectMaybe -> shouldUseThreading ? objectMaybe.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                : objectMaybe;
    }

    public static <U> ObservableTransformer<U, U> observable(final boolean shouldUseThreading) {
        return observableUpstream -> shouldUseThreading ? observableUpstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                : observableUpstream;
    }

    public static <U> SingleTransformer<U, U> single(final boolean shouldUseThreading) {
        return single -> shouldUseThreading ? single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                : single;
    }


}
