package com.ralnevio.v4.data;

import com.ralnevio.v4.network.NetworkHelper;
import com.ralnevio.v4.network.ParamMap;
import com.ralnevio.v4.network.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app list last loaded from the ad server, a JSON array of apps with title, package and icon,
 * and the display state of each page of ten apps.
 */
public class AppListManager {
	private static AppListManager instance = null;
	private ArrayList apps = new ArrayList();
	private ArrayList pageStates = new ArrayList();

	public static synchronized AppListManager getInstance() {
		if (instance == null) {
			instance = new AppListManager();
		}
		return instance;
	}

	/**
	 * Requests the list on SdkUtils.getExecutor(). A new list starts every page at noDisplay.
	 */
	public void load(final ResultCallback callback) {
		NetworkHelper.request("/list", new ParamMap(), new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				ArrayList list = new ArrayList();
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						list.add(array.getJSONObject(i));
					}
				} catch (JSONException e) {
					callback.onError(e);
					return;
				}
				// One page per ten apps, as PromoLayout counts them
				ArrayList states = new ArrayList();
				for (int i = 0; i < (list.size() + 9) / 10; i++) {
					states.add(DisplayState.noDisplay);
				}
				AppListManager.this.apps = list;
				AppListManager.this.pageStates = states;
				callback.onSuccess(result);
			}

			@Override
			public void onError(Exception ex) {
				callback.onError(ex);
			}
		});
	}

	public int getCount() {
		return this.apps.size();
	}

	public JSONObject getApp(int index) {
		return (JSONObject) this.apps.get(index);
	}

	public DisplayState getDisplayState(int position) {
		return (DisplayState) this.pageStates.get(position);
	}

	public void setDisplayState(int position, DisplayState state) {
		this.pageStates.set(position, state);
	}
}
