package com.evtetro.simplegae.ui.member;

import com.evtetro.social.ui.SocialCallback;

final class PostResultCallback implements SocialCallback {

	final EditAccountBase activity;

	PostResultCallback(EditAccountBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(String url) {
		// Posted to the activity's handler, so the picture is offered on that thread.
		activity.handler.post(new PostMessageRunnable(this, url));
	}
}
