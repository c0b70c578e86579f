/*
 * Every value here is fixed except the server, which is read fresh on each call.
 */
package com.evtetro.simplegae.util;

import com.evtetro.simplegae.ResourceIds;

/**
 * The app as the simplegae server knows it, and where that server is: the system property
 * "simplegae.server" (a base address ending in "/").
 */
public final class AppConfig {

	public static String getAppName() {
		return "speakenglish";
	}

	public static int getTitleResId() {
		return ResourceIds.titleResId;
	}

	public static String getServer() {
		return System.getProperty("simplegae.server", "http://localhost:8080/");
	}
}
