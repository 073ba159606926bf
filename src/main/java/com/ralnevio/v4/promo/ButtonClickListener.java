package com.ralnevio.v4.promo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the dialog's button on to the DialogBuilder's listener, with the dialog.
 */
final class ButtonClickListener implements View.OnClickListener {
	private Dialog dialog;
	private DialogInterface.OnClickListener listener;

	ButtonClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		this.listener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
