package com.zalbevio.wooproject.adapters;

/**
 * Gender choice of the gender spinner: an icon and a title, both resource ids.
 */
public class GenderSelectionItem extends CustomDialogueListIconItem {

	public GenderSelectionItem(int icon, int title) {
		super(icon, title);
	}
}
