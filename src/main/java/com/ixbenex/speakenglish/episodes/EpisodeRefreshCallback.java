/*
 * Replaces the Episode under "episode" in one row's map with the loaded one and asks the adapter
 * to redraw, so getView rebinds that row with its new status.
 */
package com.ixbenex.speakenglish.episodes;

import com.ixbenex.speakenglish.model.Episode;

import java.util.HashMap;

final class EpisodeRefreshCallback implements EpisodeCallback {
    final EpisodeListAdapter adapter;
    private final HashMap rowData;

    EpisodeRefreshCallback(final EpisodeListAdapter adapter, final HashMap rowData) {
        this.adapter = adapter;
        this.rowData = rowData;
    }

    @Override
    public final void onEpisodeLoaded(final Episode episode) {
        rowData.remove("episode");
        rowData.put("episode", episode);
        adapter.notifyDataSetChanged();
    }
}
