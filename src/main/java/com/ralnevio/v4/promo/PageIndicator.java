/*
 * Row of dot images that marks the current page. The constructor builds one ImageView per
 * configured count, draws each with the normal drawable, then selects dot 0. PageListener later
 * calls setSelectedIndex as pages change. The dots list and config.count must stay in step,
 * because selection indexes the list up to count.
 */
package com.ralnevio.v4.promo;

import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

final class PageIndicator extends LinearLayout {
	private IndicatorBuilder config = null;
	private int selectedIndex = -1;
	private List dots = new ArrayList();

	public PageIndicator(IndicatorBuilder cfg) {
		super(cfg.context);
		this.config = cfg;
		buildDots();
	}

	private void buildDots() {
		dots.clear();

		for (int i = 0; i < this.config.count; i++) {
			ImageView imageView = new ImageView(this.config.context);

			dots.add(imageView);

			LinearLayout.LayoutParams dotParams = new LayoutParams(
					this.config.itemWidth == 0 ? LayoutParams.WRAP_CONTENT
							: this.config.itemWidth,
					this.config.itemHeight == 0 ? LayoutParams.WRAP_CONTENT
							: this.config.itemHeight);
			// Spacing goes only between dots, so the last dot has no right margin.
			if (i != this.config.count - 1)
				dotParams.rightMargin = this.config.spacing;
			imageView.setLayoutParams(dotParams);

			// setBackground exists from Jelly Bean on; older systems use setBackgroundDrawable.
			if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
				imageView.setBackgroundDrawable(this.config.normalDrawable);
			} else {
				imageView.setBackground(this.config.normalDrawable);
			}

			addView(imageView);
		}
		setSelectedIndex(0);
	}

	public final void setSelectedIndex(int index) {
		// This check runs before clamping. selectedIndex starts at -1 so that the first call with
		// 0 is not skipped.
		if (this.selectedIndex == index)
			return;

		this.selectedIndex = index;
		// Out-of-range input is clamped: with 3 dots, -2 selects dot 0 and 7 selects dot 2.
		if (this.selectedIndex < 0)
			this.selectedIndex = 0;
		if (this.selectedIndex > this.config.count - 1) {
			this.selectedIndex = (this.config.count - 1);
		}
		// With no dots there is none to select.
		if (this.config.count == 0)
			return;
		// Every dot is reset to normal before the chosen one is marked, so only one dot shows as
		// selected.
		for (int i = 0; i < this.config.count; i++) {
			if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
				((ImageView) dots.get(i))
						.setBackgroundDrawable(this.config.normalDrawable);
			} else {
				((ImageView) dots.get(i)).setBackground(this.config.normalDrawable);
			}
		}
		if (SdkUtils.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			((ImageView) dots.get(this.selectedIndex))
					.setBackgroundDrawable(this.config.selectedDrawable);
		} else {
			((ImageView) dots.get(this.selectedIndex))
					.setBackground(this.config.selectedDrawable);
		}		
	}
}
