package com.norletor.apps;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/** Tells the server of a target id: a GET of Config.serverUrl with the package and the target id. */
public class RemoteRequests {

	private static final String TAG = RemoteRequests.class.getName();

	public static String buildRequest(Context context, String targetId) {
		return Config.serverUrl + "?package=" + Uri.encode(context.getPackageName())
				+ "&target=" + Uri.encode(targetId);
	}

	/** Sends off the main thread; a failure is only logged in debug mode. */
	public static void send(final String request) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					if (Config.debugMode) {
						Log.w(TAG, "request failed: " + request, e);
					}
				}
			}
		}).start();
	}
}
