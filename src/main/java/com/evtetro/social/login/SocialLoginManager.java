/*
 * Connects callbacks from com.c.a.c.h to an activity. The private constructor, reached through
 * create, builds three listeners that share this manager. attach stores the activity weakly and
 * registers them, and detach clears that reference and unregisters them. The listeners and
 * notifyStatus read activityRef, so events before attach or after detach find no activity and are
 * dropped.
 */
package com.evtetro.social.login;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class SocialLoginManager {

	private com.c.a.a.a_2 loginListener;
	private com.c.a.a.c connectionListener;
	private com.c.a.a.b cancelListener;
	/**
	 * A weak reference, so the manager does not keep a finished activity alive.
	 */
	Reference activityRef;

	private SocialLoginManager() {
		activityRef = new WeakReference(null);
		loginListener = new SessionListener(this);
		connectionListener = new ConnectionWatcher(this);
		cancelListener = new CancelWatcher(this);
	}

	public static SocialLoginManager create() {
		return new SocialLoginManager();
	}

	public final void attach(Activity activity) {
		activityRef = new WeakReference(activity);

		com.c.a.c.h.a(loginListener);
		com.c.a.c.h.a(connectionListener);
		com.c.a.c.h.a(cancelListener);
	}

	/**
	 * Delivers a status to the attached activity on its UI thread, like the listeners do.
	 */
	final void notifyStatus(com.c.a.c_2 status) {
		Activity activity = (Activity)activityRef.get();
		if (activity != null) {
			activity.runOnUiThread(new StatusRunnable(this, activity, status));
		}
	}

	public final void detach() {
		activityRef.clear();
		com.c.a.c.h.b(loginListener);
		com.c.a.c.h.b(connectionListener);
		com.c.a.c.h.b(cancelListener);
	}
}
