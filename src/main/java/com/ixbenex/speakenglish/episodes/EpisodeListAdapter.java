/*
 * Binds list rows to recycled views; each row is a HashMap holding an Episode under "episode".
 * Binding fills in text, a scaled and cached thumbnail, a rating, buttons chosen by status, and
 * new click listeners. Status 2 shows delete, and a click opens the article; status 1 shows a
 * progress bar, and clicks do nothing; any other status shows download, and a click starts a
 * fetch. A fetch saves status 1, runs EpisodeFetcher on a new thread, and passes it an
 * EpisodeRefreshCallback that puts the loaded episode back into the row map and redraws the list.
 */
package com.ixbenex.speakenglish.episodes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.ui.ArticleView;
import com.tidahouse.speedpod.model.ChannelItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class EpisodeListAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	/**
	 * Decoded thumbnails keyed by file path, kept for the adapter's lifetime. A path that fails to
	 * decode is not stored, so it is tried again on the next bind.
	 */
	private HashMap thumbnailCache;
	private List items;
	/**
	 * Package-visible so DeleteClickListener can reach it; handleRowClick likewise reads context
	 * and handler.
	 */
	DeleteListener listener;
	Context context;
	Handler handler;

	public EpisodeListAdapter(final Context context, final Handler handler, final List items, final DeleteListener listener) {
		super(context, R.layout.listitemrow, items);
		thumbnailCache = new HashMap();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}

	/**
	 * Returns a bitmap near 120x90, or null on any error, including running out of memory, since
	 * Throwable is caught. If the bounds cannot be read, outWidth is negative, so the sample size
	 * becomes 1 and the null decode is returned.
	 */
	private synchronized Bitmap decodeScaledBitmap(final String path) {
		Bitmap bitmap = null;

		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// For a 1000x600 image the start value is max(8, 6) = 8. The loop stops at 9, where
			// 111x66 fits, and stepping back gives 8, which keeps the sampled image at or above
			// 120x90. An image smaller than 120x90 starts at 0 and is decoded at full size.
			int i = Math.max(options.outWidth / 120, options.outHeight / 90);

			// Sample down to just above the 120x90 thumbnail size, then scale the rest of the way.
			if (i > 0) {
				for (; options.outWidth / i > 120 || options.outHeight / i > 90; i++) {
					;
				}

				i--;
			} else {
				i = 1;
			}

			final BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inJustDecodeBounds = false;
			options1.inSampleSize = i;
			final Bitmap bitmap1 = BitmapFactory.decodeFile(path, options1);

			// A sampled image has its shorter side scaled to target: a tall image gets width 120
			// and any other gets height 90, so the other side can exceed the box. The 1000x600
			// case decodes at 125x75 and ends at 150x90.
			if (i != 1) {
				float f;

				if (bitmap1.getWidth() < bitmap1.getHeight()) {
					f = 120F / bitmap1.getWidth();
					bitmap = Bitmap.createScaledBitmap(bitmap1, (int) (bitmap1.getWidth() * f), (int) (f * bitmap1.getHeight()), true);
				} else {
					f = 90F / bitmap1.getHeight();
					bitmap = Bitmap.createScaledBitmap(bitmap1, (int) (bitmap1.getWidth() * f), (int) (f * bitmap1.getHeight()), true);
				}
			} else {
				bitmap = bitmap1;
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Audio and video icons show their drawable only when value is "true". Any other view treats
	 * value as an image path. The placeholder is set first so a recycled row never keeps the
	 * previous image.
	 */
	private synchronized void setThumbnail(final ImageView view, final String value) {
		view.setImageResource(R.drawable.tiny);

		if (view.getId() == R.id.ItemRowImageViewAudio) {
			if ("true".equals(value)) {
				view.setImageResource(R.drawable.audio);
			} else {
				view.setImageResource(R.drawable.tiny);
			}
		} else if (view.getId() == R.id.ItemRowImageViewVideo) {
			if ("true".equals(value)) {
				view.setImageResource(R.drawable.video);
			} else {
				view.setImageResource(R.drawable.tiny);
			}
		} else {
			// An empty path is not null and fails the exists check, so it gets the coffee image. A
			// null path goes to the cache branch and gets a null bitmap.
			if (!thumbnailCache.containsKey(value) && value != null) {
				try {
					final File file = new File(value);

					if (!file.exists() || !file.isFile()) {
						view.setImageResource(R.drawable.coffee);
					} else {
						final Bitmap bitmap = decodeScaledBitmap(value);

						if (bitmap != null) {
							view.setImageBitmap(bitmap);
							thumbnailCache.put(value, bitmap);
						} else {
							view.setImageResource(R.drawable.coffee);
						}
					}
				} catch (Exception ex) {
					view.setImageResource(R.drawable.coffee);
				}
			} else {
				view.setImageBitmap((Bitmap) thumbnailCache.get(value));
			}
		}
	}

	/**
	 * Status 2 shows only delete, status 1 only the progress bar, and any other status only
	 * download.
	 */
	private static void bindButtons(final Episode episode, final EpisodeViewHolder holder) {
		if (episode.getStatus() == 2) {
			holder.deleteButton.setVisibility(ImageButton.VISIBLE);
			holder.downloadButton.setVisibility(ImageButton.GONE);
			holder.progressBar.setVisibility(View.GONE);
		} else if (episode.getStatus() == 1) {
			holder.deleteButton.setVisibility(ImageButton.GONE);
			holder.downloadButton.setVisibility(ImageButton.GONE);
			holder.progressBar.setVisibility(View.VISIBLE);
		} else {
			holder.deleteButton.setVisibility(ImageButton.GONE);
			holder.downloadButton.setVisibility(ImageButton.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}
	}

	// Opens a downloaded episode, or starts downloading one that is neither downloaded nor in progress.
	static void handleRowClick(final EpisodeListAdapter adapter, final Episode episode, final EpisodeViewHolder holder, final String title, final String description, final HashMap rowData) {
		if (episode.getStatus() == 2) {
			// A downloaded episode whose HTML file is not on disk does nothing on click.
			if (episode.getHtmlFile(adapter.context) != null && episode.getHtmlFile(adapter.context).exists()) {
				final String guid = episode.getGuid();
				final ChannelItem channelItem = new ChannelItem();
				channelItem.setGuid(episode.getGuid());
				channelItem.setChannelGuid(adapter.context.getApplicationInfo().packageName);
				final Intent intent = new Intent(adapter.context, ArticleView.class);
				intent.putExtra("com.ixbenex.speakenglish.guid", guid);
				intent.putExtra("com.tidahouse.speedpod.ChannelItem", channelItem);
				adapter.context.startActivity(intent);

				// Records the opened episode's guid in preferences, under the same key as the
				// intent extra.
				SharedPreferences.Editor preferences = AppFiles.getPreferences(adapter.context).edit();
				preferences.putString("com.ixbenex.speakenglish.guid", guid);
				preferences.commit();
			}
		} else if (episode.getStatus() != 1) {
			// Status 1 is set and saved before the thread starts, so another tap on this row
			// matches neither branch until the status changes.
			synchronized (EpisodeStore.getInstance()) {
				episode.setStatus(1);
				EpisodeStore.saveEpisode(adapter.context, episode);
			}

			// Rebinds now so the progress bar appears without waiting for a list redraw.
			bindButtons(episode, holder);

			final EpisodeRefreshCallback episodeRefreshCallback = new EpisodeRefreshCallback(adapter, rowData);
			final String episodeGuid = episode.getGuid();

			final EpisodeFetcher episodeFetcher = new EpisodeFetcher(episode.getLink(), episodeGuid, title, description, episodeRefreshCallback, adapter.context, adapter.handler);
			new Thread(episodeFetcher).start();
		}
	}

	@Override
	public final View getView(final int pos, View view, final ViewGroup parent) {
		final EpisodeViewHolder holder;

		if (view == null) {
			view = inflater.inflate(R.layout.listitemrow, null);
			holder = new EpisodeViewHolder(this);
			holder.title = (TextView) view.findViewById(R.id.channelitemrowtitle);
			holder.description = (TextView) view.findViewById(R.id.channelitemrowdescription);
			holder.date = (TextView) view.findViewById(R.id.channelitemrowdate);
			holder.deleteButton = (ImageButton) view.findViewById(R.id.btnDelete);
			holder.downloadButton = (ImageButton) view.findViewById(R.id.btnDownload);
			holder.audioIcon = (ImageView) view.findViewById(R.id.ItemRowImageViewAudio);
			holder.thumbnail = (ImageView) view.findViewById(R.id.ItemRowImageView);
			holder.videoIcon = (ImageView) view.findViewById(R.id.ItemRowImageViewVideo);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

			holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

			view.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) view.getTag();
		}

		// Each item must be a HashMap with an Episode under "episode", or the cast or the calls
		// below fail.
		final HashMap rowData = (HashMap) getItem(pos);

		final Episode episode = (Episode) rowData.get("episode");

		final String title = episode.getTitle();
		final String description = episode.getDesc();

		holder.title.setText(title);
		holder.description.setText(description);
		holder.date.setText("");

		if (episode.getThumbnailFile(context) != null && episode.getThumbnailFile(context).exists()) {
			setThumbnail(holder.thumbnail, episode.getThumbnailFile(context).getAbsolutePath());
		} else {
			setThumbnail(holder.thumbnail, "");
		}

		// The icons get an empty value, which is not "true", so they always show the tiny
		// placeholder.
		setThumbnail(holder.audioIcon, "");
		setThumbnail(holder.videoIcon, "");

		bindButtons(episode, holder);

		// Listeners are replaced on every bind so that a recycled view acts on the episode it now
		// shows, not the one it held before.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, episode));

		holder.downloadButton.setOnClickListener(new DownloadClickListener(this, episode, holder, title, description, rowData));

		view.setOnClickListener(new RowClickListener(this, episode, holder, title, description, rowData));

		holder.ratingBar.setRating(episode.getRatingCount());

		return view;
	}
}
