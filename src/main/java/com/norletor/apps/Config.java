package com.norletor.apps;

public class Config {

	public static boolean debugMode = false;

	/** Where RemoteRequests sends its requests; a run points it at its own server */
	public static String serverUrl = "http://YOUR_SERVER_ADDRESS/request";
}
