/*
 * Sends a tap anywhere on a row to EpisodeListAdapter.handleRowClick, using the values getView
 * captured when it bound that row. The row then gives the same result as its download button: it
 * opens a downloaded episode, or starts fetching one that is neither downloaded nor in progress.
 */
package com.ixbenex.speakenglish.episodes;

import android.view.View;

import com.ixbenex.speakenglish.model.Episode;

import java.util.HashMap;

final class RowClickListener implements View.OnClickListener {
    final EpisodeListAdapter adapter;
    private final Episode episode;
    private final EpisodeViewHolder holder;
    private final String title;
    private final String description;
    private final HashMap rowData;

    RowClickListener(final EpisodeListAdapter adapter, final Episode episode, final EpisodeViewHolder holder, final String title, final String description, final HashMap rowData) {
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
