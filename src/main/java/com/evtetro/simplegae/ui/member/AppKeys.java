/*
 * Static getters that each return a fixed constant and read no state or configuration.
 */
package com.evtetro.simplegae.ui.member;

/**
 * The app's keys for the social networks. The sign-in stand-in takes any key, so none is set
 * here.
 */
public final class AppKeys {

	public static String getTwitterKey() {
		return "";
	}

	public static String getTwitterConsumerKey() {
		return "";
	}

	public static String getFacebookAppId() {
		return "";
	}
}
