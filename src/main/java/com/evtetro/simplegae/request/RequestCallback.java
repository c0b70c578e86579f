/*
 * MemberRequest passes on only the first record the server returned, with all four fields copied.
 */
package com.evtetro.simplegae.request;

import com.evtetro.shared.model.SimpleMemberBase;

/**
 * Answer of a MemberRequest: the member as the server holds it, or null when the request failed.
 */
public interface RequestCallback {
	void onResult(SimpleMemberBase member);
}
