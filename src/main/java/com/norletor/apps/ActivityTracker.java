package com.norletor.apps;

import android.app.Activity;

/** MainActivity reports its resume and pause here; nothing in the app needs the foreground activity, so nothing is kept. */
public class ActivityTracker {

	public static void onActivityResumed(Activity activity) {
	}

	public static void onActivityPaused(Activity activity) {
	}
}
