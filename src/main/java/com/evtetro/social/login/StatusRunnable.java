/*
 * run casts activity to SocialBaseActivity, so any other activity throws ClassCastException. The
 * status passes through unchanged, and only onSocialStatus decides what it means.
 */
package com.evtetro.social.login;

import android.app.Activity;

import com.c.a.c_2;
import com.evtetro.social.ui.SocialBaseActivity;

/**
 * Hands a sign-in status to the attached SocialBaseActivity, on its UI thread.
 */
final class StatusRunnable implements Runnable {
	final SocialLoginManager manager;
	private final Activity activity;
	private final c_2 status;

	StatusRunnable(SocialLoginManager manager, Activity activity, c_2 status) {
		this.manager = manager;
		this.activity = activity;
		this.status = status;
	}

	@Override
	public final void run() {
		((SocialBaseActivity)activity).onSocialStatus(status);
	}
}
