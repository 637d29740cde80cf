/*
 * Stand-in for Google Analytics v2's EasyTracker, which no package registry serves. It holds only
 * the members the activities call: it reads the tracking id from the context's
 * ga_trackingId resource, and counts and logs each activity start and stop. Nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	private static final String TAG = "EasyTracker";
	private static final EasyTracker INSTANCE = new EasyTracker();

	private String trackingId;
	private int hits;

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void setContext(Context context) {
		int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
		trackingId = id == 0 ? null : context.getString(id);
	}

	public void activityStart(Activity activity) {
		record("start " + activity.getLocalClassName());
	}

	public void activityStop(Activity activity) {
		record("stop " + activity.getLocalClassName());
	}

	private void record(String hit) {
		hits++;
		Log.i(TAG, hit + " (tracking id " + trackingId + ", " + hits + " hits)");
	}
}
