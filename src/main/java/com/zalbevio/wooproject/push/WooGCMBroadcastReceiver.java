/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.zalbevio.wooproject.push;

public final class WooGCMBroadcastReceiver
{
}
