/*
 * Meant to be posted, so base.showProgress runs on the thread of whichever handler takes it.
 */
package com.evtetro.simplegae.ui.member;

/**
 * Shows the progress of saving the value under a key; the key itself changes nothing here.
 */
final class ShowProgressTask implements Runnable {
	final EditAccountBase base;

	ShowProgressTask(EditAccountBase base, String key) {
		this.base = base;
	}

	@Override
	public final void run() {
		base.showProgress();
	}
}
