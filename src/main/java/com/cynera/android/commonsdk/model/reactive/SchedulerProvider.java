/*
 * Builds RxJava transformers to pass to compose() that set threading. The async variants subscribe
 * on the io scheduler and deliver on the Android main thread; the sync variants return the stream
 * unchanged.
 */
package com.cynera.android.commonsdk.model.reactive;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider
{
    public static CompletableTransformer completable(boolean isAsync)
    {
        if(isAsync) {
            return completable -> completable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            // Identity transformer, so the stream keeps whatever threading the caller already set
            // up.
            return completable -> completable;
        }
    }

    public static <U> ObservableTransformer<U, U> observable(boolean isAsync)
    {
        if(isAsync) {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return observable -> observable;
        }
    }

    public static <U> SingleTransformer<U, U> single(boolean isAsync)
    {
        if(isAsync) {
            return single -> single.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return single -> single;
        }
    }

    /**
     * Keeps both subscription and delivery on io, for work that blocks or must stay off the main
     * thread, such as the await() calls in WearManager.
     */
    public static <U> SingleTransformer<U, U> singleIo()
    {
        return single -> single.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
