/*
 * Empty marker event with no fields; receivers react to its type alone.
 */
package com.zalbevio.wooproject.ui.fragment.mywoo.events;

public class ConnectionLostToWooEvent {

  public ConnectionLostToWooEvent() {

  }
}
