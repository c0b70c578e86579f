/*
 * Caches a row's child views. getView finds them once when it inflates the row and stores the
 * holder as the view's tag, so recycled rows skip the lookups.
 */
package com.ixbenex.speakenglish.episodes;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

final class EpisodeViewHolder {
	final EpisodeListAdapter adapter;
	RatingBar ratingBar;
	TextView date;
	TextView description;
	TextView title;
	ProgressBar progressBar;
	ImageButton deleteButton;
	ImageButton downloadButton;
	ImageView audioIcon;
	ImageView thumbnail;
	ImageView videoIcon;

	EpisodeViewHolder(final EpisodeListAdapter adapter) {
		this.adapter = adapter;
	}
}
