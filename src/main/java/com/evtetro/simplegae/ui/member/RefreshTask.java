/*
 * Asks base for the social picture address, handing over a TokenCallback built on this task to
 * take the answer.
 */
package com.evtetro.simplegae.ui.member;

final class RefreshTask implements Runnable {
	final EditAccountBase base;

	RefreshTask(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void run() {
		base.requestSocialData(new TokenCallback(this));
	}
}
