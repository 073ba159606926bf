/*
 * Receives the outcome of NetworkHelper.request on an executor pool thread.
 */
package com.ralnevio.v4.network;

public interface ResultCallback {
	public void onSuccess(String result);
	
	public void onError(Exception ex);
}
