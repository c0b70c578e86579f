/*
 * Starts the picture chooser action for a result with request code 1, so the chosen path comes
 * back to base's onActivityResult.
 */
package com.evtetro.simplegae.ui.member;

import android.content.Intent;
import android.view.View;

final class AvatarPickClickListener implements View.OnClickListener {
	final EditAccountBase base;

	AvatarPickClickListener(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onClick(View view) {
		base.startActivityForResult(new Intent("com.evtetro.ImagePicker"), 1);
	}
}
