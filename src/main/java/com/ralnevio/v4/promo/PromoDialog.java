/*
 * Frameless dialog built from a DialogBuilder. The constructor sets up the window, sizes it from
 * the screen, wires the optional button and applies the cancel flags, so the builder must be
 * complete before it is passed in.
 */
package com.ralnevio.v4.promo;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class PromoDialog extends Dialog {
	private DialogBuilder builder;
	
	@SuppressWarnings("deprecation")
	public PromoDialog(DialogBuilder build) {
		super(build.context);
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.builder = build;
		if (this.builder.contentView != null)
			setContentView(this.builder.contentView);
		
		WindowManager wm = getWindow().getWindowManager();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int minSize = screenWidth <= screenHeight ? screenWidth : screenHeight;

		// Window takes 80% of the shorter screen side
		double dialogWidth = minSize * 0.8;		
		// The terms add up to about 1.146875 times the width, so a 1080x1920 screen gives 864 by
		// 990 pixels. PromoLayout repeats this formula for its background.
		double dialogHeight = dialogWidth / 4.0
			 	 + dialogWidth
			 	 - dialogWidth / 4.0 / 4.0
			 	 + (dialogWidth / 4.0 / 2.0)
			 	 - (dialogWidth / 4.0 / 10.0) 
			 	 - (dialogWidth / 4.0 / 4.0) 
			 	 - (dialogWidth / 4.0 / 4.0)
			 	 + (dialogWidth / 4.0 / 16.0)
			 	 - (dialogWidth / 4.0 / 4.0 / 2.0);
		getWindow().setLayout((int)dialogWidth, (int)dialogHeight);
		
		if (this.builder.buttonView != null) {
			View.OnClickListener btnListener = new ButtonClickListener(
					this, this.builder.buttonListener);
			this.builder.buttonView.setOnClickListener(btnListener);
		}

		setCancelable(build.cancelable);
		setCanceledOnTouchOutside(build.canceledOnTouchOutside);		
	}
}
