package com.norletor.apps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.umeng.message.PushAgent;

/**
 * Hands the push app key and secret to the push agent, and owns the handler that MainActivity
 * messages: message 3 (back on the boost screen) finishes the activity.
 */
public class ComponentHelper {

	public static String pushAppKey;
	public static String pushAppSecret;

	private Activity activity;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == 3 && activity != null) {
				activity.finish();
			}
		}
	};

	public ComponentHelper(Activity activity) {
		this.activity = activity;
		PushAgent.getInstance(activity).setAppkeyAndSecret(pushAppKey, pushAppSecret);
	}

	public Handler getHandler() {
		return handler;
	}

	/** Nothing in the app needs the foreground activity, so pausing and resuming hold nothing here. */
	public void resume() {
	}

	public static void pause() {
	}

	/** Drops pending messages and the activity */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		activity = null;
	}

	public static void release() {
		pushAppKey = null;
		pushAppSecret = null;
	}
}
