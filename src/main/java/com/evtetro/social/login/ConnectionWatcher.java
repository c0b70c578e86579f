/*
 * Built by SocialLoginManager, registered with com.c.a.c.h in attach and removed in detach.
 */
package com.evtetro.social.login;

final class ConnectionWatcher implements com.c.a.a.c {
	final SocialLoginManager manager;

	ConnectionWatcher(SocialLoginManager manager) {
		this.manager = manager;
	}
}
