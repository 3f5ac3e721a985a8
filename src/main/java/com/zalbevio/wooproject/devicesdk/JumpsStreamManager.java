/*
 * Live jump streaming; a BehaviorSubject replays the latest Jump to each new subscriber.
 */
package com.zalbevio.wooproject.devicesdk;

import com.zalbevio.wooproject.devicesdk.model.Jump;

import io.reactivex.subjects.BehaviorSubject;

public interface JumpsStreamManager {

    BehaviorSubject<Jump> subscribeToStream();

    void startStreaming();

    void stopStreaming();
}
