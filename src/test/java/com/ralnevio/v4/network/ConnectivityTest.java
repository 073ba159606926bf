package com.ralnevio.v4.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
	@Test
	public void receiverSetsMobileWhenWifiIsOff() {
		Context context = RuntimeEnvironment.getApplication();
		NetworkHelper.appContext = null;
		NetworkHelper.connectionType = ConnectionType.WIFI;
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionType.Mobile, NetworkHelper.connectionType);
		// The receiver gave NetworkHelper the context that it reads
		assertTrue(NetworkHelper.isConnected());
	}

	@Test
	public void isConnectedAnswersFromActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		new NetworkHelper(context);
		assertTrue(NetworkHelper.isConnected());
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(NetworkHelper.isConnected());
	}
}
