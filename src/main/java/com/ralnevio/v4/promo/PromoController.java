package com.ralnevio.v4.promo;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ralnevio.v4.data.AppListManager;
import com.ralnevio.v4.network.NetworkHelper;
import com.ralnevio.v4.network.ResultCallback;

/**
 * The wall of one tracked activity: update loads the app list when the network is up and shows it
 * in a PromoDialog, once at a time.
 */
final class PromoController {
	private Activity activity;
	private PromoDialog dialog = null;
	private boolean destroyed = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public PromoController(Activity activity) {
		this.activity = activity;
		new SdkUtils(activity);
		new NetworkHelper(activity);
	}

	public void update() {
		if (!NetworkHelper.isConnected() || isShowing())
			return;
		AppListManager.getInstance().load(new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				PromoController.this.handler.post(new Runnable() {
					@Override
					public void run() {
						show();
					}
				});
			}

			@Override
			public void onError(Exception ex) {
				ex.printStackTrace();
			}
		});
	}

	private boolean isShowing() {
		return this.dialog != null && this.dialog.isShowing();
	}

	private void show() {
		// A load that ends after destroy, or while a wall shows, shows nothing
		if (this.destroyed || isShowing())
			return;
		PromoLayout layout = new PromoLayout(this.activity);
		DialogBuilder builder = new DialogBuilder(this.activity).setContentView(layout)
				.setButton(layout.getCloseButton(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		this.dialog = new PromoDialog(builder);
		this.dialog.show();
	}

	public void destroy() {
		this.destroyed = true;
		if (this.dialog != null)
			this.dialog.dismiss();
	}
}
