/*
 * Any non-null result counts as a signed-in network and starts base's post request; null shows a
 * short login-failed toast instead.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.Toast;

import com.evtetro.social.ui.SocialCallback;
import com.ixbenex.speakenglish.R;

final class SocialLoginCallback implements SocialCallback {
	final EditAccountBase base;

	SocialLoginCallback(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onResult(String result) {
		if (result != null) {
			base.startPostRequest();
		} else {
			Toast.makeText(base, R.string.login_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
