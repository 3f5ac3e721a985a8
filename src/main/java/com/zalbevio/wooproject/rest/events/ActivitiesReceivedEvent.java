/*
 * Holds the session rows that ApiService stored from one activities reply. It is sent through
 * WooBus, and the list is kept as it was given.
 */
package com.zalbevio.wooproject.rest.events;

import com.zalbevio.wooproject.dao.SessionDB;

import java.util.List;

public class ActivitiesReceivedEvent {

    private final List<SessionDB> sessions;

    public ActivitiesReceivedEvent(List<SessionDB> sessions) {
        this.sessions = sessions;
    }

    public List<SessionDB> getSessions() {
        return sessions;
    }

}
