/*
 * Immutable holder that carries one Session_adapter, fixed at construction and read back through
 * the getter.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions.events;

import com.zalbevio.wooproject.models.Session_adapter;

public class SaveSessionEvent {
    private final Session_adapter sessionAdapter;

    public SaveSessionEvent(Session_adapter sessionAdapter) {
        this.sessionAdapter = sessionAdapter;
    }

    public Session_adapter getSessionAdapter() {
        return sessionAdapter;
    }
}
