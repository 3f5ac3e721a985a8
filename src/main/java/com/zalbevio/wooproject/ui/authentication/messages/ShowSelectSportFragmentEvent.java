/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.zalbevio.wooproject.ui.authentication.messages;

public class ShowSelectSportFragmentEvent {
}
