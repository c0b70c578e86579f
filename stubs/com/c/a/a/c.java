package com.c.a.a;

/**
 * Stand-in for the social sign-in SDK's connection listener, which declares nothing.
 */
public interface c {
}
