/*
 * Handles connectivity-change broadcasts. It stores the receiving context in
 * NetworkHelper.appContext, and when Wi-Fi is off or not joined to any network it sets
 * NetworkHelper.connectionType to Mobile.
 */
package com.ralnevio.v4.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkHelper.appContext = context;
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {			
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);			
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			// getNetworkId returns -1 when the device is not associated with any Wi-Fi network.
			if (!wifiMgr.isWifiEnabled() || -1 == wifiInfo.getNetworkId()) {
				NetworkHelper.connectionType = ConnectionType.Mobile;				
			}			
		}
	}
}
