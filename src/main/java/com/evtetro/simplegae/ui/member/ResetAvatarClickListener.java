/*
 * The reset button ignores the clicked view and leaves all the work to base.refreshFromSocial.
 */
package com.evtetro.simplegae.ui.member;

import android.view.View;

final class ResetAvatarClickListener implements View.OnClickListener {
	final EditAccountBase base;

	ResetAvatarClickListener(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(View view) {
		base.refreshFromSocial();
	}
}
