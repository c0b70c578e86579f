/*
 * SocialLoginCallback treats any non-null result as success.
 */
package com.evtetro.social.ui;

/**
 * Answer of a social request: the result, or null when there is none.
 */
public interface SocialCallback {
	void onResult(String result);
}
