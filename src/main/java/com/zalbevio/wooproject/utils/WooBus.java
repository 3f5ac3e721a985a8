/*
 * Event bus: a shared instance, created in the static initializer, lets callers post events and
 * subscribe to an Observable of events of a given class.
 */
package com.zalbevio.wooproject.utils;

import com.github.florent37.rxsharedpreferences.RxBus;

import io.reactivex.Observable;

public class WooBus extends RxBus {
    private static WooBus instance;

    static {
        instance = new WooBus();
    }

    public static WooBus getInstance() {
        return instance;
    }

    public <CLASS> Observable<CLASS> subscribeToWooEvent(Class<CLASS> cls) {
        return super.onEvent(cls);
    }

    public void wooEventChanged(Object event) {
        super.post(event);
    }
}
