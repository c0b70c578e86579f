/*
 * Registered by SocialLoginManager in attach. Each callback looks up the weakly held activity and,
 * if it still exists, runs a StatusRunnable on its UI thread: c_2.f for the message callback,
 * c_2.a for the other. The message text is not passed on.
 */
package com.evtetro.social.login;

import android.app.Activity;

import com.c.a.c_2;

final class SessionListener implements com.c.a.a.a_2 {
	final SocialLoginManager manager;

	SessionListener(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a(String message) {
		Activity activity = (Activity)manager.activityRef.get();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new StatusRunnable(manager, activity, c_2.f));
	}

	@Override
	public final void a() {
		Activity activity = (Activity)manager.activityRef.get();
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(new StatusRunnable(manager, activity, c_2.a));
	}
}
