/*
 * A dialog button that opens the EditAccount screen on top of SpeakEnglishActivity. EditAccount is
 * where the nickname and the other account options are edited.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.evtetro.simplegae.ui.member.EditAccount;

final class EditAccountClickListener implements DialogInterface.OnClickListener {
	final SpeakEnglishActivity activity;

	EditAccountClickListener(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.startActivity(new Intent(activity, EditAccount.class));
	}
}
