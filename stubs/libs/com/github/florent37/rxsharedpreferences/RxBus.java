package com.github.florent37.rxsharedpreferences;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/*
 * Stand-in for RxBus of the rxsharedpreferences library (not served by any registry here), written
 * from its callers (the two WooBus classes): an RxJava 2 event bus. Events go to the subscribers of
 * their class that are subscribed when the event is posted, on the posting thread.
 */
public class RxBus {

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public <T> Observable<T> onEvent(Class<T> eventClass) {
        return mBus.ofType(eventClass);
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
