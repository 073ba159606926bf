package com.ralnevio.v4.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds a static application context that isConnected reads. It must be set by the constructor or
 * by ConnectivityReceiver before the first call.
 */
public class NetworkHelper {
	static Context appContext = null;
	
	public static ConnectionType connectionType = ConnectionType.Mobile;
	
	public NetworkHelper(Context context) {
		appContext = context.getApplicationContext();
	}
	
	/**
	 * Returns false when there is no active network or it is not connected.
	 */
	public static boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}
}
