/*
 * Listeners live in one static list shared across tests; signIn ignores key and secret and calls
 * a() on every a_2 at once.
 */
package com.c.a.c;

import com.c.a.a.a_2;
import com.c.a.a.b;
import com.c.a.a.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the social sign-in SDK, which needs the networks' servers: it keeps the registered
 * listeners, signs in at once, telling the session listeners of the success, and knows the
 * signed-in user's picture address only when a test has set one.
 */
public final class h {
	private static final List<Object> listeners = new ArrayList<Object>();
	private static String pictureUrl;

	public static synchronized void a(final a_2 listener) {
		listeners.add(listener);
	}

	public static synchronized void a(final b listener) {
		listeners.add(listener);
	}

	public static synchronized void a(final c listener) {
		listeners.add(listener);
	}

	public static synchronized void b(final a_2 listener) {
		listeners.remove(listener);
	}

	public static synchronized void b(final b listener) {
		listeners.remove(listener);
	}

	public static synchronized void b(final c listener) {
		listeners.remove(listener);
	}

	public static synchronized void signIn(final String key, final String secret) {
		for (final Object listener : new ArrayList<Object>(listeners)) {
			if (listener instanceof a_2) {
				((a_2) listener).a();
			}
		}
	}

	public static synchronized String getPictureUrl() {
		return pictureUrl;
	}

	public static synchronized void setPictureUrl(final String url) {
		pictureUrl = url;
	}
}
