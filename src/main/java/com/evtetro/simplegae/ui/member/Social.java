/*
 * Sends the Twitter and Facebook switches to SocialPrefs and the key lookups to AppKeys, the same
 * calls EditAccount makes, using a context supplied through setContext instead of being an
 * activity.
 */
package com.evtetro.simplegae.ui.member;

import android.content.Context;

public class Social {
	/**
	 * Must be set through setContext before any SocialPrefs call here. The key getters do not use
	 * it.
	 */
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setFacebookEnabled(boolean enabled) {
		SocialPrefs.setFacebookEnabled(context, enabled);
	}

	public void setTwitterEnabled(boolean enabled) {
		SocialPrefs.setTwitterEnabled(context, enabled);
	}

	public String getTwitterKey() {
		return AppKeys.getTwitterKey();
	}

	public String getFacebookAppID() {
		return AppKeys.getFacebookAppId();
	}

	public String getTwitterConsumerKey() {
		return AppKeys.getTwitterConsumerKey();
	}

	public boolean isTwitterEnabled() {
		return SocialPrefs.isTwitterEnabled(context);
	}

	public boolean isFacebookEnabled() {
		return SocialPrefs.isFacebookEnabled(context);
	}
}
