/*
 * Empty marker event with no fields, so its class alone identifies the message.
 */
package com.zalbevio.wooproject.ui.main.messages;

public class UpdateBottomMenuSportIconEvent {
    public UpdateBottomMenuSportIconEvent() {
    }
}
