/*
 * Mirrors FacebookCheckListener for Twitter: the flag is written first, then ticking starts a
 * sign-in, while unticking writes false and starts nothing.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

/**
 * Stores the Twitter choice; ticking it signs in.
 */
final class TwitterCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase base;

	TwitterCheckListener(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		SocialPrefs.setTwitterEnabled(base, checked);
		if (checked) {
			base.startSocialLogin();
		}
	}
}
