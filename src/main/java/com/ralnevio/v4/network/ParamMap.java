/*
 * Raw HashMap of request parameters; request stringifies every key and value.
 */
package com.ralnevio.v4.network;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
