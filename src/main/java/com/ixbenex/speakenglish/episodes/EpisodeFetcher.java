/*
 * Runnable that builds an Episode from the given link, guid, title and description and fills it in
 * through EpisodeLoader. It then downloads the audio and image files when they are absent and
 * writes a thumbnail of the image. Finally it saves the episode with status 2 and posts an
 * EpisodeNotifier so the listener is called on the handler's thread. The network and file work run
 * on whichever thread calls run.
 */
package com.ixbenex.speakenglish.episodes;

import android.content.Context;
import android.os.Handler;

import com.ixbenex.speakenglish.a.EpisodeLoader;
import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.db.EpisodeStore;

import java.io.File;

public final class EpisodeFetcher implements Runnable {

    private String link;
    private String guid;
    private String title;
    private String desc;
    private EpisodeCallback listener;
    private Handler handler;
    private Context context;

    public EpisodeFetcher(String link, String guid, String title, String desc,
	    EpisodeCallback listener, Context context, Handler handler) {
	this.link = link;
	this.guid = guid;
	this.title = title;
	this.desc = desc;
	this.listener = listener;
	this.handler = handler;
	this.context = context;
    }

    @Override
    public void run() {
	Episode episode = new Episode();
	episode.setTitle(title);
	episode.setDesc(desc);
	episode.setLink(link);
	episode.setGuid(guid);

	// Each loader call returns the episode to use from then on. Fields read below, such as mp3Link
	// and imageName, can only come from these calls, because the constructor sets none of them.
	episode = EpisodeLoader.fetchTranscript(episode, context);
	episode = EpisodeLoader.fetchLanguagePoint(episode, context);

	// An existing file is kept, so running again reuses earlier downloads. getAudioFile is null
	// when guid is null.
	if (episode.getMp3Link() != null && episode.getAudioFile(context) != null && !episode.getAudioFile(context).exists()) {
	    HttpUtil.download(episode.getMp3Link(), episode.getAudioFile(context));
	}
	if (episode.getImageLink() != null) {
	    // The image is fetched from the site path plus imageName; imageLink only decides whether
	    // this step runs.
	    String imageRef = EpisodeLoader.getSite() + "images/" + episode.getImageName();
	    if (episode.getImageFile(context) != null
		    && !episode.getImageFile(context).exists()) {
		File downloadedFile = HttpUtil.download(imageRef, episode
			.getImageFile(context));

		// download returns null when it fails, so a thumbnail is made only from a file that was
		// written.
		if (downloadedFile != null && downloadedFile.exists()) {
		    ImageScaler.scaleToThumbnail(downloadedFile, new File(
			    AppFiles.getThumbDir(context), episode
				    .getImageName()));
		}

	    }
	}

	synchronized (EpisodeStore.getInstance()) {
	    // Set after all the download steps have been attempted, whether or not they succeeded, so
	    // a row saved by this method always carries status 2.
	    episode.setStatus(2);
	    EpisodeStore.saveEpisode(context, episode);
	}

	EpisodeNotifier notifier = new EpisodeNotifier(episode, listener);
	// Posting hands the listener call to the handler's thread instead of this worker thread.
	handler.post(notifier);
    }

}
