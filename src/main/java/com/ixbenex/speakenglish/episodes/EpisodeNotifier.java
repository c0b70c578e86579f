/*
 * Holds one loaded Episode and hands it to an EpisodeCallback when run, so the call can be queued
 * and made on whichever thread runs it.
 */
package com.ixbenex.speakenglish.episodes;

import com.ixbenex.speakenglish.model.Episode;

final class EpisodeNotifier implements Runnable {
	private Episode episode;
	private EpisodeCallback callback;

	public EpisodeNotifier(final Episode episode, final EpisodeCallback callback) {
		this.episode = episode;
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.onEpisodeLoaded(episode);
	}
}
