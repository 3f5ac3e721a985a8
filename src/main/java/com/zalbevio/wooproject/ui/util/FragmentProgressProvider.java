/*
 * Builds RxJava transformers that show a fragment's progress indicator of a given type and hide it
 * when the stream finishes.
 */
package com.zalbevio.wooproject.ui.util;

import com.zalbevio.wooproject.fragments.BaseFragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;

public class FragmentProgressProvider {

    public static <U> SingleTransformer<U, U> single(final BaseFragment fragment, final ProgressType progressType) {
        // doOnEvent runs on success or on error, so either outcome hides the indicator.
        return upstream -> upstream.doOnSubscribe(disposable -> fragment.showProgressIndicator(progressType))
                .doOnEvent((result,error) -> fragment.hideProgressIndicator());
    }

    public static <U> ObservableTransformer<U, U> observableDoOnNext(final BaseFragment fragment, final ProgressType progressType) {
        // Shows again on every emitted item but hides only once, on completion or error.
        return observable -> observable.doOnNext(dataMapResponse -> fragment.showProgressIndicator(progressType))
                .doOnTerminate(fragment::hideProgressIndicator);
    }
}
