package com.ralnevio.v4.promo;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Registry keyed by activity class name, shared through a static list. Only the first instance per
 * class gets a PromoController. Later instances keep a null controller, so refresh and release
 * do nothing for them.
 */
public class ActivityTracker {
	private PromoController controller;
	private Activity activity;
	private static ArrayList trackedActivities = null;

	public ActivityTracker(Activity activity) {
		if (this.controller != null) return;

		this.activity = activity;

		getTrackedActivities();

		// Only the first tracker for an activity class is registered
		boolean isFirstTrack = true;
		for (int i = 0; i < getTrackedActivities().size(); i++) {
			if (((TrackedActivity) getTrackedActivities().get(i)).activityName
					.equals(activity.getComponentName().getClassName())) {
				isFirstTrack = false;
				break;
			}
		}

		if (isFirstTrack) {
			this.controller = new PromoController(activity);
			TrackedActivity trackedActivity = new TrackedActivity();
			trackedActivity.activityName = activity.getComponentName().getClassName();
			trackedActivity.tracker = this;
			getTrackedActivities().add(trackedActivity);
		}
	}

	/**
	 * The list is created lazily, under the class lock.
	 */
	public static synchronized ArrayList getTrackedActivities() {
		if (trackedActivities == null) {
			trackedActivities = new ArrayList();
		}
		return trackedActivities;
	}

	/**
	 * Returns null when no tracker is registered for this activity's class.
	 */
	public ActivityTracker findTracker(Activity activity) {
		ActivityTracker result = null;
		for (int i = 0; i < getTrackedActivities().size(); i++) {
			if (((TrackedActivity) getTrackedActivities().get(i)).activityName
					.equals(activity.getComponentName().getClassName())) {
				result = ((TrackedActivity) getTrackedActivities().get(i)).tracker;
				break;
			}
		}
		return result;
	}

	public void refresh() {
		if (this.controller != null)
			this.controller.update();
	}

	/**
	 * Drops the registry entries for this class name, then destroys the controller.
	 */
	public void release() {
		if (this.controller == null) return;

		for (int i = 0; i < getTrackedActivities().size(); i++) {
			if (((TrackedActivity) getTrackedActivities().get(i)).activityName
					.equals(this.activity.getComponentName().getClassName())) {
				getTrackedActivities().remove(i);
			}
		}
		
		this.controller.destroy();
	}
}
