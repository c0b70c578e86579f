/*
 * Two flags stored under "social.twitter" and "social.facebook", both false until first set. Each
 * setter commits at once, writing the file before it returns.
 */
package com.evtetro.simplegae.ui.member;

import android.content.Context;

import com.evtetro.simplegae.util.PrefsStore;

/**
 * Which social networks the member has chosen, kept in PrefsStore's preferences.
 */
public final class SocialPrefs {

	public static boolean isTwitterEnabled(Context context) {
		return PrefsStore.getPreferences(context).getBoolean("social.twitter", false);
	}

	public static void setTwitterEnabled(Context context, boolean enabled) {
		PrefsStore.getPreferences(context).edit().putBoolean("social.twitter", enabled).commit();
	}

	public static boolean isFacebookEnabled(Context context) {
		return PrefsStore.getPreferences(context).getBoolean("social.facebook", false);
	}

	public static void setFacebookEnabled(Context context, boolean enabled) {
		PrefsStore.getPreferences(context).edit().putBoolean("social.facebook", enabled).commit();
	}
}
