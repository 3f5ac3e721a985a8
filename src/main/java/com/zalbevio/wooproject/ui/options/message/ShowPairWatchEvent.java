/*
 * Declares an empty class with no fields or methods; only its type is usable.
 */
package com.zalbevio.wooproject.ui.options.message;

public class ShowPairWatchEvent {
}
