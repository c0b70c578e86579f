/*
 * When a() fires, reports status c_2.e through the manager's notifyStatus.
 */
package com.evtetro.social.login;

import com.c.a.c_2;

final class CancelListener implements com.c.a.a.b {
	final SocialLoginManager manager;

	CancelListener(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a() {
		manager.notifyStatus(c_2.e);
	}
}
