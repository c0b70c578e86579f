/*
 * Ids are random UUIDs; no service is contacted.
 */
package push;

import java.util.UUID;

/**
 * Stand-in for the push service's registration: each registration hands out a new id, and
 * unregistering forgets the current one.
 */
public final class PushRegistrar {
	private static String registrationId;

	public static synchronized String register() {
		registrationId = UUID.randomUUID().toString();
		return registrationId;
	}

	public static synchronized void unregister() {
		registrationId = null;
	}
}
