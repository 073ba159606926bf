/*
 * Collects the settings for one PromoItem. Setters return the builder for chaining, and build
 * creates a new item that reads these fields only while it is being constructed.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class PromoItemBuilder {
	protected Context context;
	protected String title;
	protected Drawable background;
	protected int width;
	protected int height;
	protected int labelWidth = 0;
	protected int labelHeight = 0;
	protected int index;
	
	public PromoItemBuilder(Context cxt) {
		this.context = cxt;
	}
	
	/**
	 * Setting both to 0 makes PromoItem wrap the label to its text.
	 */
	public final PromoItemBuilder resetLabelSize() {
		this.labelWidth = 0;
		this.labelHeight = 0;
		return this;
	};
	
	public final PromoItemBuilder setIndex(int index) {
		this.index = index;
		return this;
	}
	
	public final PromoItemBuilder setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}
	
	public final PromoItemBuilder setBackground(Drawable background) {
		this.background = background;
		return this;
	}
	
	public final PromoItemBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
	
	/**
	 * Changing the builder after build leaves items already built unchanged.
	 */
	public final PromoItem build() {
		return new PromoItem(this.context, this);
	}
}
