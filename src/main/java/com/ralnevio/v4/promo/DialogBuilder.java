/*
 * Holds the settings PromoDialog reads in its constructor. Setters return the builder for
 * chaining. If nothing is set, the dialog is cancelable, is not closed by outside touches, and has
 * no content or button.
 */
package com.ralnevio.v4.promo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogBuilder {
	protected Context context;
	protected boolean cancelable = true;
	protected boolean canceledOnTouchOutside = false;
	protected View contentView = null;
	protected View buttonView = null;
	protected DialogInterface.OnClickListener buttonListener;
	
	public DialogBuilder(Context cxt) {
		this.context = cxt;
	}
	
	public final DialogBuilder disableCancel() {
		this.cancelable = false;
		return this;
	}
	
	public final DialogBuilder setContentView(View view) {
		this.contentView = view;
		return this;
	}
	
	/**
	 * PromoDialog attaches a click handler only when buttonView is non-null.
	 */
	public final DialogBuilder setButton(View buttonView, DialogInterface.OnClickListener btnListener) {
		this.buttonView = buttonView;
		this.buttonListener = btnListener;
		return this;
	}	
}
