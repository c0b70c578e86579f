/*
 * The choice is stored before sign-in starts, so a sign-in that reads the Facebook setting already
 * sees it; unticking only stores false.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

/**
 * Stores the Facebook choice; ticking it signs in.
 */
final class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase base;

	FacebookCheckListener(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SocialPrefs.setFacebookEnabled(base, checked);
		if (checked) {
			base.startSocialLogin();
		}
	}
}
