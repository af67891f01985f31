package com.norletor.apps;

import android.app.Activity;

/** Keeps the activity that is in the foreground, null while none is. */
public class ActivityTracker {

	static Activity foregroundActivity;

	public static void onActivityResumed(Activity activity) {
		foregroundActivity = activity;
	}

	public static void onActivityPaused(Activity activity) {
		if (foregroundActivity == activity) {
			foregroundActivity = null;
		}
	}
}
