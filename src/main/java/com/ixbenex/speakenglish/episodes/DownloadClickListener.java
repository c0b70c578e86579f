/*
 * Passes a download button tap to EpisodeListAdapter.handleRowClick, with the episode, holder,
 * title, description and row map captured when getView bound the row. The button therefore behaves
 * like a row click: it opens a downloaded episode, or starts a fetch unless one is already in
 * progress.
 */
package com.ixbenex.speakenglish.episodes;

import android.view.View;

import com.ixbenex.speakenglish.model.Episode;

import java.util.HashMap;

final class DownloadClickListener implements View.OnClickListener {
    final EpisodeListAdapter adapter;
    private final Episode episode;
    private final EpisodeViewHolder holder;
    private final String title;
    private final String description;
    /**
     * The same map that EpisodeRefreshCallback later updates with the fetched episode.
     */
    private final HashMap rowData;

    DownloadClickListener(final EpisodeListAdapter adapter, final Episode episode, final EpisodeViewHolder holder, final String title, final String description, final HashMap rowData) {
        this.adapter = adapter;
        this.episode = episode;
        this.holder = holder;
        this.title = title;
        this.description = description;
        this.rowData = rowData;
    }

    @Override
    public final void onClick(final View view) {
        EpisodeListAdapter.handleRowClick(adapter, episode, holder, title, description, rowData);
    }
}
