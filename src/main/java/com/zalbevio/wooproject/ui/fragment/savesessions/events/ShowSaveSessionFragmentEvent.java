/*
 * Immutable holder that carries one Session_adapter, set once in the constructor and exposed
 * through a getter.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions.events;

import com.zalbevio.wooproject.models.Session_adapter;

public class ShowSaveSessionFragmentEvent {
    private final Session_adapter sessionAdapter;

    public ShowSaveSessionFragmentEvent(Session_adapter sessionAdapter) {
        this.sessionAdapter = sessionAdapter;
    }

    public Session_adapter getSessionAdapter() {
        return sessionAdapter;
    }
}
