/*
 * Declares an empty class with no members.
 */
package com.cynera.android.commonsdk.model.wear;

public class WearMessageListenerService
{
}
