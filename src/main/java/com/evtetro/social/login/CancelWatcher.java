/*
 * Registered by SocialLoginManager. On a(), it runs a StatusRunnable carrying c_2.c on the
 * attached activity's UI thread.
 */
package com.evtetro.social.login;

import android.app.Activity;

import com.c.a.c_2;

final class CancelWatcher implements com.c.a.a.b {
	final SocialLoginManager manager;

	CancelWatcher(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a() {
		// The activity is held weakly; once it is gone or detach has cleared it, the event is
		// dropped.
		Activity activity = (Activity)manager.activityRef.get();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new StatusRunnable(manager, activity, c_2.c));
	}
}
