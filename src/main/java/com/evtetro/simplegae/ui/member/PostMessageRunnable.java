package com.evtetro.simplegae.ui.member;

/**
 * Offers the signed-in user's picture, when there is one.
 */
final class PostMessageRunnable implements Runnable {
	final EditAccountBase base;
	private final String message;

	PostMessageRunnable(PostResultCallback owner, String message) {
		this.base = owner.activity;
		this.message = message;
	}

	@Override
	public final void run() {
		base.hideProgress();
		if (message != null) {
			new DialogHolder(this, message);
		}
	}
}
