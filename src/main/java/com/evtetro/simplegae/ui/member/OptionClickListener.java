/*
 * Click listener that sets the avatar to the URL it was built with, calling updateAvatar on the
 * activity reached through DialogHolder's owner.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

final class OptionClickListener implements View.OnClickListener {

	private final String url;
	final DialogHolder outer;

	OptionClickListener(DialogHolder outer, String url) {
		this.outer = outer;
		this.url = url;
	}

	@Override
	public final void onClick(View view) {
		outer.owner.base.updateAvatar(url);
	}
}
