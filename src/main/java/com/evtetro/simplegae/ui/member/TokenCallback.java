/*
 * Sends a non-null URL from a social result to the activity's updateAvatar through RefreshTask,
 * and ignores a null result.
 */
package com.evtetro.simplegae.ui.member;

import com.evtetro.social.ui.SocialCallback;

final class TokenCallback implements SocialCallback {
	final RefreshTask owner;

	TokenCallback(RefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(String url) {
		if (url != null) {
			owner.base.updateAvatar(url);
		}
	}
}
