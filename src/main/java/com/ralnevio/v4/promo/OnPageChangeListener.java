package com.ralnevio.v4.promo;

/**
 * Told by PagerLayout of the page it has moved to.
 */
interface OnPageChangeListener {
	public void onPageChanged(int position);
}
