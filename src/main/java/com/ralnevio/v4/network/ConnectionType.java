/*
 * Kinds of network link the SDK distinguishes, kept in NetworkHelper.connectionType.
 */
package com.ralnevio.v4.network;

public enum ConnectionType {
	Mobile, WIFI, NOWAY
}
