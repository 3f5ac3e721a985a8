/*
 * Immutable flag plus an optional session id, packaged together as one event object. The
 * one-argument constructor leaves the id null, so readers of getSessionId must handle null when
 * that constructor was used.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions.events;

public class ShowPreviewSessionFragmentEvent {
    private final boolean showSessionActivity;
    private String sessionId;

    public ShowPreviewSessionFragmentEvent(boolean showSessionActivity) {
        this.showSessionActivity = showSessionActivity;
    }

    public ShowPreviewSessionFragmentEvent(boolean showSessionActivity, String sessionId) {
        this.showSessionActivity = showSessionActivity;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isShowSessionActivity() {
        return showSessionActivity;
    }
}
