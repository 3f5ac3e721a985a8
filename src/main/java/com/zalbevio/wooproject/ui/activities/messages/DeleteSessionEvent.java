/*
 * Immutable message that carries the id of a session to delete, stored as given without checks.
 */
package com.zalbevio.wooproject.ui.activities.messages;

public class DeleteSessionEvent
{
    private final String sessionId;

    public DeleteSessionEvent(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }
}
