package com.ralnevio.v4.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.ralnevio.v4.promo.SdkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An app's icon, fetched from the ad server on SdkUtils.getExecutor() and set on the main thread.
 */
public class AppIconView extends ImageView {
	public AppIconView(Context context) {
		super(context);
	}

	/**
	 * A relative address is resolved against SdkUtils.serverUrl. A failed fetch leaves the view
	 * empty.
	 */
	public void loadIcon(final String address) {
		SdkUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(new URL(SdkUtils.serverUrl), address).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					post(new Runnable() {
						@Override
						public void run() {
							setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
