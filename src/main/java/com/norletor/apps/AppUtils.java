package com.norletor.apps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.smartech.speaker.booster.R;

public class AppUtils {

	/** The app's package and name, kept by init for the share item */
	public static String packageName;
	public static String shareSubject;

	/** The publisher whose apps the more-apps item opens in the store */
	public static String publisherName = "YOUR_PUBLISHER_NAME";

	private static final String RATED_PREF_KEY = "rated";

	public static void init(Activity activity) {
		packageName = activity.getPackageName();
		shareSubject = activity.getString(R.string.app_name);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static void putBooleanPref(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}

	public static boolean isRated(Context context) {
		return getBooleanPref(context, RATED_PREF_KEY, false);
	}

	/** Marks the app rated and opens its store page */
	public static void openRating(Context context) {
		putBooleanPref(context, RATED_PREF_KEY, true);
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

	/** Opens the publisher's apps in the store; nothing happens where no store app is installed */
	public static void openMoreApps(Context context) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:" + Uri.encode(publisherName))));
		} catch (ActivityNotFoundException e) {
		}
	}
}
