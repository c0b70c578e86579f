/*
 * Forwards a delete button tap to the adapter's DeleteListener, passing the GUID of the episode
 * that was bound to the row when this listener was created.
 */
package com.ixbenex.speakenglish.episodes;

import android.view.View;

import com.ixbenex.speakenglish.model.Episode;

final class DeleteClickListener implements View.OnClickListener {
	final EpisodeListAdapter adapter;
	private final Episode episode;

	DeleteClickListener(final EpisodeListAdapter adapter, final Episode episode) {
		this.adapter = adapter;
		this.episode = episode;
	}

	@Override
	public final void onClick(final View view) {
		adapter.listener.onDelete(episode.getGuid());
	}
}
