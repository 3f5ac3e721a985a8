/*
 * An empty class with no fields or methods.
 */
package com.zalbevio.wooproject.views.Access;

public class TabsFollowView {}
