/*
 * Keeps a reference to the SocialLoginManager it was created for.
 */
package com.evtetro.social.login;

final class ConnectionListener implements com.c.a.a.c {
	final SocialLoginManager manager;

	ConnectionListener(SocialLoginManager manager) {
		this.manager = manager;
	}
}
