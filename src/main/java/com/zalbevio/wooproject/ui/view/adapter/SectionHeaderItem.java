package com.zalbevio.wooproject.ui.view.adapter;

/**
 * Header row of a sectioned list; only its title is shown. Headers are never marked for delete.
 */
public class SectionHeaderItem
		implements SectionListItem
{
	private String title;

	public SectionHeaderItem( String title )
	{
		this.title = title;
	}

	@Override
	public void markForDelete( boolean mark )
	{
	}

	@Override
	public boolean isMarkedForDelete()
	{
		return false;
	}

	@Override
	public boolean isSection()
	{
		return true;
	}

	@Override
	public String getTitle()
	{
		return title;
	}

	@Override
	public String getDescription()
	{
		return null;
	}
}
