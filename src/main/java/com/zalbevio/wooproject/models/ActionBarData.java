/*
 * Holds the action bar setup a screen asks for: a bit-flag state, a title and an optional
 * drawable. Each constant except NONE is a distinct power of two (bits 0 to 23, declared out of
 * numeric order), so flags combine with bitwise OR into state and are tested with AND. For
 * example, BUTTON_BACK | TITLE is 2 | 8 = 10. A new flag needs an unused bit, and the next free
 * one is 16777216.
 */
package com.zalbevio.wooproject.models;

import android.graphics.drawable.Drawable;

public class ActionBarData extends BasicModel {
	public static final int NONE = 0;
	public static final int BUTTON_MENU = 1;
	public static final int BUTTON_BACK = 2;
	public static final int BUTTON_CANCEL = 4;
	public static final int TITLE = 8;
	public static final int SEARCH = 16;
	public static final int ICON_PUSH = 32;
	public static final int ICON_LUPA = 64;
	public static final int ICON_HASHTAG = 65536;
	public static final int ICON_TRASH = 128;
	public static final int ICON_MENU1 = 256;
	public static final int ICON_MENU2 = 512;
	public static final int ICON_CLOSE = 2048;
	public static final int ICON_PENCIL = 1024;
	public static final int ICON_PERFECT = 4096;
	public static final int ICON_PROFILE = 8192;
	public static final int ICON_PROFILE2 = 16384;
	public static final int ICON_TUTORIAL = 32768;
	public static final int ICON_GENDER_SELECTOR = 262144;
	public static final int ICON_WOO_GAME_SELECTOR = 4194304;
	public static final int ICON_OVERFLOW = 2097152;
	public static final int HIDE_TITLE = 524288;
	public static final int CENTER_WOO_IMAGE = 8388608;
	public static final int SHOW_NOTIFICATION = 1048576;
	public static final int HASHTAG = 131072;
	
	/**
	 * Combination of the flag constants above; 0 equals NONE.
	 */
	private int state;
	private String title;
	private Drawable drawable;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Sets the flags and the drawable in one call so the two change together.
	 */
	public void setState(int state, Drawable drawable) {
		this.state = state;
		this.drawable = drawable;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	

}
