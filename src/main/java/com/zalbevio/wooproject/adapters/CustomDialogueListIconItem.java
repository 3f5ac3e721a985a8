package com.zalbevio.wooproject.adapters;

/**
 * List row with an icon and a title, both resource ids. An icon of 0 means no icon.
 */
public class CustomDialogueListIconItem {

	private int icon;
	private int title;

	public CustomDialogueListIconItem(int icon, int title) {
		this.icon = icon;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public int getTitle() {
		return title;
	}
}
