/*
 * Empty marker event; when it is posted on WooBus, OptionsActivity finishes itself in response.
 */
package com.zalbevio.wooproject.ui.message;

public class AppSportChangedEvent {
}
