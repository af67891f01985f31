package com.umeng.message;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the push SDK's agent: the push service itself can't be had here. It keeps the app
 * key and secret and the class that receives messages; enable() registers this install by making
 * and keeping a registration id. Nothing is pushed to it.
 */
public class PushAgent {

	private static PushAgent instance;

	private String appKey;
	private String appSecret;
	private Class<?> pushIntentServiceClass;
	String registrationId;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setAppkeyAndSecret(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public void enable() {
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
		}
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public Class<?> getPushIntentServiceClass() {
		return pushIntentServiceClass;
	}

	/** The service keeps no app statistics, so there is nothing to report. */
	public void onAppStart() {
	}
}
