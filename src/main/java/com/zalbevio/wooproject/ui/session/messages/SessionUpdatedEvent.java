/*
 * Wraps one SessionDB as an event payload: the constructor stores the reference and getSession
 * returns it unchanged.
 */
package com.zalbevio.wooproject.ui.session.messages;

import com.zalbevio.wooproject.dao.SessionDB;

/**
 * used to notify session object changes
 */
public class SessionUpdatedEvent {

    private final SessionDB session;

    public SessionUpdatedEvent(SessionDB session) {
        this.session = session;
    }


    public SessionDB getSession() {
        return session;
    }
}
