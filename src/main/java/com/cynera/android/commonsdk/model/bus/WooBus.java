/*
 * Exposes one shared RxBus instance: callers get an Observable of events by class through
 * subscribeToWooEvent and publish any object through wooEventChanged.
 */
package com.cynera.android.commonsdk.model.bus;

import com.github.florent37.rxsharedpreferences.RxBus;

import io.reactivex.Observable;

public class WooBus extends RxBus
{
    private static WooBus instance = new WooBus();

    public static WooBus getInstance()
    {
        return instance;
    }

    public <CLASS> Observable<CLASS> subscribeToWooEvent(Class<CLASS> wooEvent)
    {
        return super.onEvent(wooEvent);
    }

    public void wooEventChanged(Object wooEvent)
    {
        super.post(wooEvent);
    }
}
