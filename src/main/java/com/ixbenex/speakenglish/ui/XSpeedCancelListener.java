/*
 * Dismisses the dialog whose button was pressed and leaves the ArticleView unchanged.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;

final class XSpeedCancelListener implements DialogInterface.OnClickListener {
	final ArticleView activity;

	XSpeedCancelListener(final ArticleView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
