/*
 * Robolectric tests of model and storage rules against TestSite. They cover Episode rating counts,
 * number padding and quiz URLs, insert-then-update in EpisodeStore, and parsing of the archive,
 * transcript and language point pages by EpisodeLoader. They also cover cleanup when pages are
 * missing and thumbnail scaling.
 */
package com.ixbenex.speakenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.ixbenex.speakenglish.a.EpisodeLoader;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.episodes.HttpUtil;
import com.ixbenex.speakenglish.episodes.ImageScaler;
import com.ixbenex.speakenglish.model.Episode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startSite() throws Exception {
		TestSite.start();
	}

	private static Episode episode(final String guid) {
		// Only the guid is set, so each test sets what it needs.
		final Episode episode = new Episode();
		episode.setGuid(guid);
		return episode;
	}

	@Test
	public void ratingCountsEachRateOnceAndTimeFromFive() {
		final Episode episode = episode("1");
		episode.setRateTime(4);
		// A rate time of 4 is not counted.
		assertEquals(0, episode.getRatingCount());
		episode.setRateTime(5);
		episode.setRateRead(3);
		episode.setRateMp3(1);
		episode.setRateQuiz(1);
		episode.setRateXspeed(1);
		// Time 5 counts, and each of the other four rates counts once whatever its value, 3 or 1,
		// giving 5.
		assertEquals(5, episode.getRatingCount());
	}

	@Test
	public void numbersArePaddedToTwoDigits() {
		// Numeric guids below 10 gain a leading zero, two-digit guids are unchanged, and a
		// non-numeric guid passes through.
		assertEquals("07", episode("7").getPaddedNumber());
		assertEquals("12", episode("12").getPaddedNumber());
		assertEquals("x", episode("x").getPaddedNumber());
		// The quiz path uses the padded number.
		assertTrue(episode("3").getQuizUrl().endsWith("/episode03/quiz.swf"));
	}

	@Test
	public void saveInsertsThenUpdates() {
		final Episode episode = episode("9");
		episode.setTitle("first");
		EpisodeStore.saveEpisode(context, episode);
		episode.setTitle("second");
		episode.setStatus(2);
		// The second save of the same guid updates rather than inserts, so one row holds the new
		// title and status.
		EpisodeStore.saveEpisode(context, episode);
		final List<Episode> all = EpisodeStore.getAllEpisodes(context);
		assertEquals(1, all.size());
		assertEquals("second", all.get(0).getTitle());
		assertEquals(2, all.get(0).getStatus());
		// Updating a guid that was never saved adds no row.
		EpisodeStore.updateEpisode(context, episode("10"));
		assertEquals(1, EpisodeStore.getAllEpisodes(context).size());
	}

	@Test
	public void pagesAreParsed() throws Exception {
		// The site's archive page lists two episodes, and the first is checked field by field.
		final List list = EpisodeLoader.fetchArchiveList(context);
		assertEquals(2, list.size());
		final Episode episode = (Episode) list.get(0);
		assertEquals("1", episode.getGuid());
		assertEquals("Episode 1", episode.getTitle());
		assertEquals("Tim arrives in London", episode.getDesc());
		assertEquals("episode01/index.shtml", episode.getLink());

		// Fetching the transcript also fills the image name and the absolute mp3 link, and writes
		// the page to the episode's html file.
		EpisodeLoader.fetchTranscript(episode, context);
		assertEquals("ep01.jpg", episode.getImageName());
		assertEquals(TestSite.root + "flatmates/downloads/flatmates_e01.mp3", episode.getMp3Link());
		final String transcript = new String(Files.readAllBytes(episode.getHtmlFile(context).toPath()), "UTF-8");
		// Transcript lines are joined with </br></br>, and the image points at the local image
		// file.
		assertTrue(transcript.contains("Hello, I'm Tim. Is this the flat?</br></br>Yes, come in. I'm Helen.</br></br>"));
		assertTrue(transcript.contains("<img src=\"file://" + episode.getImageFile(context).getPath()));
		// The mp3 download text is removed from the saved page.
		assertFalse(transcript.contains("Download the mp3"));

		EpisodeLoader.fetchLanguagePoint(episode, context);
		final String point = new String(Files.readAllBytes(episode.getLanguagePointFile(context).toPath()), "UTF-8");
		// The language point keeps its bold markup but loses the gif and the trailing
		// recent-episodes text.
		assertTrue(point.contains("we say <b>hello</b>"));
		assertFalse(point.contains("lp.gif"));
		assertFalse(point.contains("Most recent"));
	}

	@Test
	public void missingPagesLeaveNothingBehind() {
		// Episode 5 has no pages on the site.
		final Episode episode = episode("5");
		episode.setLink("episode05/index.shtml");
		EpisodeLoader.fetchTranscript(episode, context);
		EpisodeLoader.fetchLanguagePoint(episode, context);
		// With no pages, no mp3 link is set and neither file is written. A failed download returns
		// null.
		assertNull(episode.getMp3Link());
		assertFalse(episode.getHtmlFile(context).exists());
		assertFalse(episode.getLanguagePointFile(context).exists());
		assertNull(HttpUtil.download(TestSite.root + "flatmates/episode05/x.mp3", new File(context.getCacheDir(), "x.mp3")));
	}

	@Test
	public void thumbnailsAreEightyPixelsOnTheLongerSide() {
		final File thumb = new File(context.getCacheDir(), "thumb.jpg");
		// The relative path resolves against the working directory, so the test must run from the
		// project root.
		ImageScaler.scaleToThumbnail(new File("stubs/site/flatmates/images/ep01.jpg"), thumb);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size without decoding pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(thumb.getPath(), options);
		// An 80 by 60 result shows that the longer side was scaled to 80 and the other side kept
		// the source's proportion.
		assertEquals(80, options.outWidth);
		assertEquals(60, options.outHeight);
	}
}
