package com.zalbevio.wooproject.ui.session.messages;

/**
 * notifies that session closed
 */
public class CloseSessionEvent {
}
