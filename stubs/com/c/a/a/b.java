/*
 * h keeps these listeners but never calls them.
 */
package com.c.a.a;

/**
 * Stand-in for the social sign-in SDK's cancel listener.
 */
public interface b {
	void a();
}
