/*
 * Pairs an activity class name with the ActivityTracker that registered it.
 */
package com.ralnevio.v4.promo;

final class TrackedActivity {
	String activityName;
	ActivityTracker tracker;
}
