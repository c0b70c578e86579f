/*
 * Forgets the episode picked for deletion by setting the activity's pendingGuid to null. Once it
 * is null, the guid match in DeleteEpisodeClickListener cannot succeed for any episode with a
 * non-null guid.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;

/**
 * Cancel of the delete dialog: forgets the pending episode.
 */
final class ClearPendingEpisodeClickListener implements DialogInterface.OnClickListener {
	final SpeakEnglishActivity activity;

	ClearPendingEpisodeClickListener(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.pendingGuid = null;
	}
}
