/*
 * In these stubs, h.signIn calls only the no-argument a().
 */
package com.c.a.a;

/**
 * Stand-in for the social sign-in SDK's session listener: a() on success, a(message) on failure.
 */
public interface a_2 {
	void a();

	void a(String message);
}
