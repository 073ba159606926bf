/*
 * Gives the SDK a connectivity check and an asynchronous form POST. Both use shared static state.
 * appContext is set by the constructor or by ConnectivityReceiver, and it must be non-null before
 * isConnected runs. request reads SdkUtils.appKey, serverUrl and the shared executor, sends the
 * encoded body, and passes the response text or the failure to a ResultCallback on a pool thread.
 */
package com.ralnevio.v4.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnevio.v4.promo.SdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class NetworkHelper {
	static Context appContext = null;
	
	public static ConnectionType connectionType = ConnectionType.Mobile;
	
	/**
	 * Keeps the application context rather than the caller's, so no activity is held in a static
	 * field.
	 */
	public NetworkHelper(Context context) {
		appContext = context.getApplicationContext();
	}
	
	public static boolean isConnected() {
		ConnectivityManager connectivity = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the result is null, which counts as disconnected, the same as a
		// network that exists but is not connected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Posts the params, with SdkUtils.appKey, form-encoded to SdkUtils.serverUrl + path on
	 * SdkUtils.getExecutor(). The callback runs on that thread: onSuccess with the response body,
	 * onError when the request fails or the status is not OK.
	 */
	public static void request(final String path, final ParamMap params, final ResultCallback callback) {
		// Writes into the caller's map and replaces any existing appkey entry, so every body
		// carries the key.
		params.put("appkey", SdkUtils.appKey);
		SdkUtils.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					StringBuilder body = new StringBuilder();
					// HashMap order is unspecified, so the pairs can come out in any order, for
					// example appkey=K&id=5 or id=5&appkey=K.
					for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						if (body.length() > 0)
							body.append('&');
						body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(SdkUtils.serverUrl + path)
							.openConnection();
					// Enabling output makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Any status other than 200, other 2xx codes included, becomes an IOException,
					// so the catch routes it to onError.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					result = bytes.toString("UTF-8");
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				// This call sits outside the try, so an exception thrown by onSuccess is not
				// turned into onError.
				callback.onSuccess(result);
			}
		});
	}
}
