/*
 * The constructor builds and shows the dialog itself, so creating an instance is the whole call.
 * The option's text is the address, OptionClickListener handles its click, and Cancel closes the
 * dialog.
 */
package com.evtetro.simplegae.ui.member;

import android.app.AlertDialog;
import android.widget.TextView;

import com.ixbenex.speakenglish.R;

/**
 * Shows a dialog offering the picture address; choosing the option makes it the avatar.
 */
final class DialogHolder {
	final PostMessageRunnable owner;
	final AlertDialog dialog;

	DialogHolder(PostMessageRunnable owner, String url) {
		this.owner = owner;
		TextView option = new TextView(owner.base);
		option.setText(url);
		option.setPadding(24, 24, 24, 24);
		option.setOnClickListener(new OptionClickListener(this, url));
		dialog = new AlertDialog.Builder(owner.base).setTitle(R.string.use_picture).setView(option)
				.setNegativeButton(R.string.cancel, null).create();
		dialog.show();
	}
}
