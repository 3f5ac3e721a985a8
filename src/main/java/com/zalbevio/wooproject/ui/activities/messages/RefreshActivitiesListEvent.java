/*
 * Empty message type: a receiver can act on its class alone, since it carries no data.
 */
package com.zalbevio.wooproject.ui.activities.messages;

public class RefreshActivitiesListEvent
{
}
