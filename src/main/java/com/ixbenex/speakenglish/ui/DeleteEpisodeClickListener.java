/*
 * Deletes the confirmed episode. It scans the activity's list rows for episodes whose guid equals
 * pendingGuid, removes their five local files, resets status to 0 and saves each one. It then
 * redraws the list once and clears pendingGuid. ShowDialogCallbackListener sets pendingGuid before
 * the dialog opens.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;

import com.ixbenex.speakenglish.model.Episode;

import java.io.File;
import java.util.HashMap;

/**
 * OK of the delete dialog: removes the pending episode's downloaded files and marks it not
 * downloaded.
 */
final class DeleteEpisodeClickListener implements DialogInterface.OnClickListener {
	final SpeakEnglishActivity activity;

	DeleteEpisodeClickListener(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		for (final Object row : activity.episodes) {
			// Each row is a HashMap keyed by "episode". Rows without one give null and are skipped
			// by the check below.
			final Episode episode = (Episode) ((HashMap) row).get("episode");
			// The loop does not stop at the first match, so every row that shares the guid is
			// handled.
			if (episode != null && episode.getGuid().equals(activity.pendingGuid)) {
				final File[] files = { episode.getHtmlFile(activity), episode.getLanguagePointFile(activity), episode.getAudioFile(activity),
						episode.getImageFile(activity), episode.getThumbnailFile(activity) };
				for (final File file : files) {
					// A getter may give null. The result of delete() is not checked, so a file
					// that stays is passed over silently.
					if (file != null) {
						file.delete();
					}
				}
				episode.setStatus(0);
				activity.saveEpisode(episode);
			}
		}
		// Runs once after the scan, even when no row matched.
		activity.refreshList();
		activity.pendingGuid = null;
	}
}
