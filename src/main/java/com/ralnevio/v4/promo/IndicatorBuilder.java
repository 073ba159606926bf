/*
 * Holds the settings PageIndicator reads when it builds its dots; setters return the builder for
 * chaining.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class IndicatorBuilder {
	protected Context context;
	/**
	 * A count of zero gives an indicator with no dots.
	 */
	protected int count = 0;
	protected int spacing;
	/**
	 * A zero item width or height makes that dot wrap its drawable.
	 */
	protected int itemWidth;
	protected int itemHeight;
	protected Drawable normalDrawable;
	protected Drawable selectedDrawable;

	public IndicatorBuilder(Context cxt) {
		this.context = cxt;
	}
	
	public final IndicatorBuilder useDefaultSpacing() {
		// Pixels of right margin between adjacent dots; spacing stays 0 unless this is called.
		this.spacing = 4;
		return this;
	}
	
	public final IndicatorBuilder setCount(int count) {
		this.count = count;
		return this;
	}
	
	public final IndicatorBuilder setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
		return this;
	}
	
	public final IndicatorBuilder setDrawables(Drawable normal, Drawable selected) {
		this.normalDrawable = normal;
		this.selectedDrawable = selected;
		return this;
	}
}
