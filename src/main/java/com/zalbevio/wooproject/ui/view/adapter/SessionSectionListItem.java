/*
 * Wraps a Session_adapter as a list row that is never a section header and keeps its own delete
 * mark. Its title and description are both null, so callers must read display data through
 * getSessionAdapter.
 */
package com.zalbevio.wooproject.ui.view.adapter;

import com.zalbevio.wooproject.models.Session_adapter;

public class SessionSectionListItem
		implements SectionListItem
{
	private Session_adapter sessionAdapter;

	/**
	 * Starts false and changes only through markForDelete.
	 */
	private boolean markedForDelete;

	public SessionSectionListItem( Session_adapter sessionAdapter )
	{
		this.sessionAdapter = sessionAdapter;
	}

	@Override
	public void markForDelete( boolean mark )
	{
		this.markedForDelete = mark;
	}

	@Override
	public boolean isMarkedForDelete()
	{
		return markedForDelete;
	}

	@Override
	public boolean isSection()
	{
		return false;
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public String getDescription()
	{
		return null;
	}

	public Session_adapter getSessionAdapter()
	{
		return sessionAdapter;
	}
}
