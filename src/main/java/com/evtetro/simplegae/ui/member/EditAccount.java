/*
 * Supplies the hooks EditAccountBase leaves open. The Twitter and Facebook switches read and write
 * SocialPrefs with this activity as context, the API keys come from AppKeys, and the notifications
 * switch goes through GCMIntentService.
 */
package com.evtetro.simplegae.ui.member;

import com.ixbenex.speakenglish.GCMIntentService;

public class EditAccount extends EditAccountBase {

	@Override
	protected final void setFacebookEnabled(boolean enabled) {
		SocialPrefs.setFacebookEnabled(this, enabled);
	}

	@Override
	protected final void setTwitterEnabled(boolean enabled) {
		SocialPrefs.setTwitterEnabled(this, enabled);
	}

	@Override
	protected final String getTwitterKey() {
		return AppKeys.getTwitterKey();
	}

	@Override
	protected final String getFacebookAppID() {
		return AppKeys.getFacebookAppId();
	}

	@Override
	protected final String getTwitterConsumerKey() {
		return AppKeys.getTwitterConsumerKey();
	}

	@Override
	protected final boolean isTwitterEnabled() {
		return SocialPrefs.isTwitterEnabled(this);
	}

	@Override
	protected final boolean isFacebookEnabled() {
		return SocialPrefs.isFacebookEnabled(this);
	}

	@Override
	protected final void setNotificationsEnabled(boolean enabled) {
		// true registers and false unregisters, each passing the application context rather than
		// the activity itself.
		if (enabled) {
			GCMIntentService.register(getApplicationContext());
		}
		else {
			GCMIntentService.unregister(getApplicationContext());
		}
	}
}
