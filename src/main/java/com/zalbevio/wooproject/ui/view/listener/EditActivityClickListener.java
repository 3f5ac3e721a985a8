/*
 * Callback pair for edit and delete actions, each given the chosen Session.
 */
package com.zalbevio.wooproject.ui.view.listener;

import com.zalbevio.wooproject.models.Session;

public interface EditActivityClickListener
{
	void onEditSessionClick( Session sessionItem );

	void onDeleteSessionClick( Session sessionItem );
}
