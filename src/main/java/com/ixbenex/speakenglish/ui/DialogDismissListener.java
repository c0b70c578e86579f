/*
 * Dismisses the dialog whose button was pressed, whichever button that is, and changes no activity
 * state.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final SpeakEnglishActivity activity;

	DialogDismissListener(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
