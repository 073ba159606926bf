package com.ralnevio.v4.example;

import android.app.Activity;
import android.os.Bundle;

import com.ralnevio.v4.promo.ActivityTracker;
import com.ralnevio.v4.promo.SdkUtils;

/**
 * A host app's Activity doing its part: it sets the app key and the ad server's address, and
 * starts, refreshes and releases the SDK with its own life.
 */
public class ExampleActivity extends Activity {
	private ActivityTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkUtils.setAppKey("example-key");
		SdkUtils.setServerUrl("http://127.0.0.1:8765");
		this.tracker = new ActivityTracker(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.tracker.refresh();
	}

	@Override
	protected void onDestroy() {
		this.tracker.release();
		super.onDestroy();
	}
}
