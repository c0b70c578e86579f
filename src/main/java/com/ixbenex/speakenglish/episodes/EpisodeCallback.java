/*
 * Receives an episode after EpisodeFetcher has saved it, delivered through a handler post.
 */
package com.ixbenex.speakenglish.episodes;

import com.ixbenex.speakenglish.model.Episode;

public interface EpisodeCallback {

    public void onEpisodeLoaded(Episode episode);

}
