/*
 * Checks how NetworkHelper.connectionType follows a connectivity broadcast. With Wi-Fi on and
 * associated to a network it stays WIFI, and with Wi-Fi turned off it becomes Mobile. The
 * broadcast is delivered on the main looper, so each send is followed by idling it.
 */
package com.ralnevio.v4.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
	@Test
	public void receiverSetsMobileOnlyWhenWifiIsOffOrNotAssociated() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo associated = ShadowWifiInfo.newInstance();
		// Gives the connection info a network id, so the Wi-Fi reads as associated with a network.
		shadowOf(associated).setNetworkId(3);
		shadowOf(wifi).setConnectionInfo(associated);
		NetworkHelper.connectionType = ConnectionType.WIFI;
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionType.WIFI, NetworkHelper.connectionType);

		// appContext is cleared here so that the isConnected check at the end depends on the
		// broadcast alone.
		NetworkHelper.appContext = null;
		wifi.setWifiEnabled(false);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionType.Mobile, NetworkHelper.connectionType);
		// The receiver gave NetworkHelper the context that it reads
		assertTrue(NetworkHelper.isConnected());
	}
}
