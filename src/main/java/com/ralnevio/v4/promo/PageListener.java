/*
 * Handles page changes from PromoLayout's pager. It reports a page as displayed while its state is
 * still noDisplay, then moves the indicator to that page.
 */
package com.ralnevio.v4.promo;

import com.ralnevio.v4.data.AppListManager;
import com.ralnevio.v4.data.DisplayState;
import com.ralnevio.v4.report.DisplayReporter;

final class PageListener implements OnPageChangeListener {
	final PromoLayout owner;

	PageListener(PromoLayout layout) {
		this.owner = layout;
	}

	@Override
	public final void onPageChanged(int position) {
		DisplayState state = AppListManager.getInstance().getDisplayState(position);
		if (state == DisplayState.noDisplay) {
			DisplayReporter.getInstance().reportDisplay(position);
		}
		if (this.owner.indicator != null)
			this.owner.indicator.setSelectedIndex(position);
	}
}
