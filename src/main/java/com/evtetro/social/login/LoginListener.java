/*
 * Maps both a() callbacks onto statuses: the one without arguments reports c_2.d, and the one with
 * a message reports c_2.b without passing the text on.
 */
package com.evtetro.social.login;

import com.c.a.c_2;

final class LoginListener implements com.c.a.a.a_2 {
	final SocialLoginManager manager;

	LoginListener(SocialLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public final void a() {
		manager.notifyStatus(c_2.d);
	}

	@Override
	public final void a(String message) {
		manager.notifyStatus(c_2.b);
	}
}
