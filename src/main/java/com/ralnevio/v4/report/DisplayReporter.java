package com.ralnevio.v4.report;

import com.ralnevio.v4.data.AppListManager;
import com.ralnevio.v4.data.DisplayState;
import com.ralnevio.v4.network.NetworkHelper;
import com.ralnevio.v4.network.ParamMap;
import com.ralnevio.v4.network.ResultCallback;

/**
 * Tells the ad server which apps a page showed. The page is marked displayed first, so it is not
 * reported again until a new list is loaded.
 */
public class DisplayReporter {
	private static DisplayReporter instance = null;

	public static synchronized DisplayReporter getInstance() {
		if (instance == null) {
			instance = new DisplayReporter();
		}
		return instance;
	}

	public void reportDisplay(int position) {
		AppListManager manager = AppListManager.getInstance();
		manager.setDisplayState(position, DisplayState.displayed);
		// The packages of the page's apps, comma separated
		StringBuilder packages = new StringBuilder();
		for (int i = position * 10; i < manager.getCount() && i < position * 10 + 10; i++) {
			if (packages.length() > 0)
				packages.append(',');
			packages.append(manager.getApp(i).optString("package"));
		}
		ParamMap params = new ParamMap();
		params.put("page", String.valueOf(position));
		params.put("apps", packages.toString());
		NetworkHelper.request("/report", params, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onError(Exception ex) {
				ex.printStackTrace();
			}
		});
	}
}
