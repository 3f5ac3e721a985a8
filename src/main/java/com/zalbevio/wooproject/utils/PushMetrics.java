/*
 * Declares an empty class with no fields or methods.
 */
package com.zalbevio.wooproject.utils;

public class PushMetrics {
}
