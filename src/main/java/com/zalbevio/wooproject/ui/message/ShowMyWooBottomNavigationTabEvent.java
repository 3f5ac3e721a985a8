/*
 * Empty marker event that OptionsActivity posts on WooBus right after finishing itself in reply to
 * ShowMyWooFragmentEvent.
 */
package com.zalbevio.wooproject.ui.message;

public class ShowMyWooBottomNavigationTabEvent {
}
