/*
 * Builds the episode list on a worker thread and hands it over on the handler's thread. The
 * episodes field tells the two runs apart, so an instance must first run on a worker thread and is
 * used for one load only.
 */
package com.ixbenex.speakenglish.ui;

import com.ixbenex.speakenglish.a.EpisodeLoader;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.model.Episode;

import java.util.List;

/**
 * Runs twice: on the loader thread it fetches the archive list, puts the stored copy in place of
 * each episode the store already holds, and posts itself to the activity's handler; there it hands
 * the list to onEpisodesLoaded.
 */
final class EpisodeListLoader implements Runnable {
	final SpeakEnglishActivity activity;
	/**
	 * Stays null until the fetch is done. Once it is set, the next run delivers the list instead
	 * of fetching again.
	 */
	private List episodes;

	EpisodeListLoader(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (episodes != null) {
			activity.onEpisodesLoaded(episodes);
			return;
		}
		final List list = EpisodeLoader.fetchArchiveList(activity);
		for (int i = 0; i < list.size(); i++) {
			// Only the first stored match is used. With no stored copy, the freshly fetched
			// episode stays in the list.
			final List<Episode> stored = EpisodeStore.getEpisodesByGuid(activity, ((Episode) list.get(i)).getGuid());
			if (stored.size() > 0) {
				list.set(i, stored.get(0));
			}
		}
		episodes = list;
		// Posting this same object makes the next run take the delivery branch above.
		activity.handler.post(this);
	}
}
