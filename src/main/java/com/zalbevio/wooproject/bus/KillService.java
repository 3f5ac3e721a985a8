/*
 * An empty class; instances carry no data, only their type.
 */
package com.zalbevio.wooproject.bus;

public class KillService {
}
