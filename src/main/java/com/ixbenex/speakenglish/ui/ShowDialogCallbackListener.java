/*
 * First step of deleting an episode. It stores the guid on the activity and opens dialog 1. The
 * delete and cancel listeners later act on that guid and clear it.
 */
package com.ixbenex.speakenglish.ui;

import com.ixbenex.speakenglish.episodes.DeleteListener;

/**
 * Remembers which episode is to be deleted and asks for confirmation in dialog 1.
 */
final class ShowDialogCallbackListener implements DeleteListener {
	final SpeakEnglishActivity activity;

	ShowDialogCallbackListener(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDelete(final String guid) {
		activity.pendingGuid = guid;
		activity.showDialog(1);
	}
}
