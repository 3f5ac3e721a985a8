/*
 * Immutable message that carries the id of an updated session, stored as given without checks.
 */
package com.zalbevio.wooproject.ui.activities.messages;

public class UpdateSessionEvent
{
    private final String sessionId;

    public UpdateSessionEvent(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSessionId()
    {
        return this.sessionId;
    }
}
