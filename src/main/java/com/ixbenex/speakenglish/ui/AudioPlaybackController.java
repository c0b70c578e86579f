/*
 * ArticleView calls loadEpisode to prepare the player and add the button. Clicks then toggle play
 * and pause, and stop releases the player.
 */
package com.ixbenex.speakenglish.ui;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.model.Episode;

/**
 * Plays an episode's mp3 with a play/pause button in the article's audio area. The first play
 * marks the episode as listened to.
 */
final class AudioPlaybackController implements View.OnClickListener {
	final ArticleView activity;
	private MediaPlayer player;
	private ImageButton button;
	private Episode episode;

	AudioPlaybackController(final ArticleView activity) {
		this.activity = activity;
	}

	final void loadEpisode(final String path, final Episode episode) {
		this.episode = episode;
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			// prepare blocks until the file is ready. If any step fails no button is added, so no
			// click can reach a player that failed to load.
			player.prepare();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		button = new ImageButton(activity);
		button.setImageResource(android.R.drawable.ic_media_play);
		button.setOnClickListener(this);
		((LinearLayout) activity.findViewById(R.id.linearLayoutAudio)).addView(button);
	}

	@Override
	public final void onClick(final View view) {
		if (player.isPlaying()) {
			player.pause();
			button.setImageResource(android.R.drawable.ic_media_play);
			return;
		}
		player.start();
		button.setImageResource(android.R.drawable.ic_media_pause);
		// A rate of 0 marks an episode never played. It becomes 1 and is saved once, so later
		// plays write nothing.
		if (episode.getRateMp3() == 0) {
			episode.setRateMp3(1);
			EpisodeStore.saveEpisode(activity, episode);
		}
	}

	final void stop() {
		if (player != null) {
			player.release();
			// Nulling the player lets stop be called again without a second release.
			player = null;
		}
	}
}
