/*
 * Six bare constants; the stub attaches no data.
 */
package com.c.a;

/**
 * Stand-in for the social sign-in SDK's session status: a signed in, f failed, c cancelled; b, d
 * and e are the other listeners' answers.
 */
public enum c_2 {
	a, b, c, d, e, f
}
