package com.umeng.message;

import android.content.Context;

/** Stand-in for the push SDK's registrar: the id that PushAgent.enable() made, empty before. */
public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		String id = PushAgent.getInstance(context).registrationId;
		return id == null ? "" : id;
	}
}
