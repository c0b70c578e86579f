/*
 * Takes base from the PostResultCallback's activity. run hides the progress in every case, and a
 * null address ends there with no dialog.
 */
package com.evtetro.simplegae.ui.member;

/**
 * Offers the signed-in user's picture, when there is one.
 */
final class PostMessageRunnable implements Runnable {
	final EditAccountBase base;
	private final String url;

	PostMessageRunnable(PostResultCallback owner, String url) {
		this.base = owner.activity;
		this.url = url;
	}

	@Override
	public final void run() {
		base.hideProgress();
		if (url != null) {
			new DialogHolder(this, url);
		}
	}
}
