/*
 * Contract for list rows that are either section headers or items, each carrying a delete mark.
 */
package com.zalbevio.wooproject.ui.view.adapter;

public interface SectionListItem
{
	void markForDelete(boolean mark);

	boolean isMarkedForDelete();

	boolean isSection();

	String getTitle();

	String getDescription();
}
