package com.ralnevio.v4.data;

/**
 * Whether a page of apps has been shown, and so reported, since the list was loaded.
 */
public enum DisplayState {
	noDisplay, displayed
}
