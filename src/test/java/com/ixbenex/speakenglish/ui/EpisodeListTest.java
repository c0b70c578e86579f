/*
 * Drives the episode list under Robolectric against StandInServer, whose archive holds two
 * episodes. launch waits until both rows are shown; each test then works through the rows, their
 * buttons, dialogs and menu, and checks EpisodeStore and the files on disk. Rows are built fresh
 * from the adapter on every call, so each check sees the state the adapter has at that moment. A
 * static field, promptShown, and the default locale are set by hand where a test depends on them.
 */
package com.ixbenex.speakenglish.ui;

import static com.ixbenex.speakenglish.TestSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.TestSite;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.episodes.AppFiles;
import com.ixbenex.speakenglish.model.Episode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.evtetro.simplegae.ui.member.EditAccount;
import com.evtetro.simplegae.util.PrefsStore;
import com.ixbenex.speakenglish.ui.quotes.QuotesActivity;
import com.tidahouse.speedpod.model.ChannelItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EpisodeListTest {
	private ActivityController<SpeakEnglishActivity> controller;
	private SpeakEnglishActivity activity;
	private ListView list;

	@Before
	public void startSite() throws Exception {
		TestSite.start();
	}

	private void launch() throws Exception {
		controller = Robolectric.buildActivity(SpeakEnglishActivity.class).setup();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.listContents);
		// Two rows is the size of the archive, so reaching it means the archive was fetched and
		// merged.
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	private static void setPromptShown(final boolean shown) throws Exception {
		// promptShown is static, so it is set without an instance (null target) and holds for
		// every later activity in the run.
		final Field promptShown = SpeakEnglishActivity.class.getDeclaredField("promptShown");
		promptShown.setAccessible(true);
		promptShown.set(null, shown);
	}

	private View row(final int position) {
		// Passing null builds a new row view each time, so a row must be fetched again after the
		// state changes.
		return list.getAdapter().getView(position, null, list);
	}

	private Episode episode(final int position) {
		// Rows run newest first: position 0 is guid "2" and position 1 is guid "1".
		return EpisodeStore.getEpisodesByGuid(activity, String.valueOf(2 - position)).get(0);
	}

	/** Downloads the row's episode with its download button and waits for it to finish. */
	private View download(final int position) throws Exception {
		final View row = row(position);
		// Clicking download shows the progress bar and hides the button at once; the finished
		// download is seen when a freshly built row shows delete.
		row.findViewById(R.id.btnDownload).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnDownload).getVisibility());
		waitFor(() -> row(position).findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
		return row(position);
	}

	@Test
	public void launchShowsTheArchiveMergedWithTheStore() throws Exception {
		// The stored entry is already downloaded and has two rates set, so the list must take
		// these from the store rather than from the archive.
		final Episode stored = new Episode();
		stored.setGuid("1");
		stored.setTitle("Episode 1");
		stored.setStatus(2);
		stored.setRateRead(1);
		stored.setRateMp3(1);
		EpisodeStore.saveEpisode(RuntimeEnvironment.getApplication(), stored);
		launch();
		// The loading dialog was shown during the fetch and closed afterwards.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Row 0 is episode 2, which exists only in the archive, so the list merges both sources.
		assertEquals("Episode 2", ((android.widget.TextView) row(0).findViewById(R.id.channelitemrowtitle)).getText());
		assertEquals("Meeting the flatmates", ((android.widget.TextView) row(0).findViewById(R.id.channelitemrowdescription)).getText());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.btnDownload).getVisibility());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.btnDelete).getVisibility());
		// The rating counts the rates that are set: read 1 plus mp3 1 gives 2.
		assertEquals(2, (int) ((RatingBar) row(1).findViewById(R.id.ratingBar)).getRating());
	}

	@Test
	public void aScreenRecreatedWhileLoadingLoadsItsOwnList() throws Exception {
		// Holding EpisodeStore.class's monitor across create and recreate means that, if loading
		// needs that lock, the first screen cannot finish before it is replaced; the new screen
		// must then load its own list.
		synchronized (EpisodeStore.class) {
			controller = Robolectric.buildActivity(SpeakEnglishActivity.class).setup();
			controller.recreate();
		}
		list = (ListView) controller.get().findViewById(R.id.listContents);
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void anEmptyArchiveIsFetchedOnceMoreQuietly() throws Exception {
		// Nothing is served under missing/, so the archive fetch fails; the next setup restores
		// the property.
		System.setProperty("speakenglish.site", TestSite.root + "missing/");
		activity = Robolectric.buildActivity(SpeakEnglishActivity.class).setup().get();
		// The wait ends once the loading dialog closes after the second attempt.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// retryCount 1 with a single dialog shown means the list was fetched once more without a
		// second dialog or any error shown.
		final Field retryCount = SpeakEnglishActivity.class.getDeclaredField("retryCount");
		retryCount.setAccessible(true);
		assertEquals(1, retryCount.get(activity));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(0, activity.episodes.size());
	}

	@Test
	public void downloadWritesEveryFile() throws Exception {
		launch();
		final View row = download(1);
		final Episode episode = episode(1);
		// 2 is the status a finished download leaves, and 0 is the status delete leaves.
		assertEquals(2, episode.getStatus());
		for (final File file : new File[] { episode.getHtmlFile(activity), episode.getLanguagePointFile(activity), episode.getAudioFile(activity),
				episode.getImageFile(activity), episode.getThumbnailFile(activity) }) {
			assertTrue(file.getPath(), file.length() > 0);
		}
		assertEquals(View.GONE, row.findViewById(R.id.btnDownload).getVisibility());
		// -1 means the thumbnail drawable was not built from a resource, so it came from the
		// downloaded image.
		assertEquals(-1, shadowOf(((ImageView) row.findViewById(R.id.ItemRowImageView)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tappingADownloadedRowOpensItAndTheListReloadsIt() throws Exception {
		launch();
		// A tap on a row that is not yet downloaded starts its download instead of opening it.
		row(0).performClick();
		waitFor(() -> episode(0).getStatus() == 2 && row(0).findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE);
		row(0).performClick();
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ArticleView.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("com.ixbenex.speakenglish.guid"));
		// The guid of the opened episode is also saved to the app's preferences.
		assertEquals("2", AppFiles.getPreferences(activity).getString("com.ixbenex.speakenglish.guid", null));
		final Episode read = episode(0);
		read.setRateRead(1);
		EpisodeStore.saveEpisode(activity, read);
		// Pausing and resuming reloads the rows from the store, so the rate saved above shows as a
		// rating of 1.
		controller.pause().resume();
		assertEquals(1, (int) ((RatingBar) row(0).findViewById(R.id.ratingBar)).getRating());
	}

	@Test
	public void deleteAsksThenRemovesTheFiles() throws Exception {
		launch();
		download(1).findViewById(R.id.btnDelete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling clears pendingGuid and leaves the files in place.
		dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.pendingGuid);
		assertTrue(episode(1).getHtmlFile(activity).exists());
		row(1).findViewById(R.id.btnDelete).performClick();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming removes the files, resets the status and brings the download button back.
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Episode episode = episode(1);
		assertEquals(0, episode.getStatus());
		assertFalse(episode.getHtmlFile(activity).exists());
		assertFalse(episode.getAudioFile(activity).exists());
		assertFalse(episode.getThumbnailFile(activity).exists());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.btnDownload).getVisibility());
	}

	@Test
	public void listMenu() throws Exception {
		launch();
		// Sharing goes through a chooser wrapping an ACTION_SEND intent.
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		final Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I recommend Speak English https://market.android.com/"));
		shadowOf(activity).clickMenuItem(R.id.menu_app);
		assertEquals("market://details?id=com.tidahouse.englishpod", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.menu_account);
		assertEquals(EditAccount.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_quotes);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), intent.getComponent().getClassName());
		// The list screen opens quotes for a fixed top-level guid rather than an episode.
		assertEquals("com.ixbenex.speakenglish.top", ((ChannelItem) intent.getParcelableExtra("com.tidahouse.speedpod.ChannelItem")).getGuid());

		// Without a nickname, mybox starts nothing and shows a hint; its yes button opens the
		// account screen.
		shadowOf(activity).clickMenuItem(R.id.menu_mybox);
		assertNull(shadowOf(activity).getNextStartedActivity());
		final AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
		hint.getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(EditAccount.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Once a nickname is stored, the same menu item opens the mybox quotes directly.
		PrefsStore.getPreferences(activity).edit().putString("SimpleMember.Nickname", "tim").commit();
		shadowOf(activity).clickMenuItem(R.id.menu_mybox);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuotesActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("quotes.type.mybox", false));
	}

	@Test
	public void withoutExternalStorageTheAlertShowsOnceAndFilesStayPrivate() throws Exception {
		// promptShown false lets the storage alert appear on this launch.
		setPromptShown(false);
		launch();
		assertEquals("No SD card", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// Showing the alert set promptShown, so a second screen shows only its loading dialog.
		Robolectric.buildActivity(SpeakEnglishActivity.class).setup();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		download(0);
		// Downloaded files go under the app's private .SpeakEnglish directory.
		assertTrue(episode(0).getHtmlFile(activity).getPath().startsWith(activity.getDir(".SpeakEnglish", 0).getPath()));
	}

	@Test
	public void inJapanThePromotionIsOffered() throws Exception {
		final Locale locale = Locale.getDefault();
		// The default locale and promptShown are JVM-wide, so the locale is restored in finally;
		// promptShown true keeps the storage alert from hiding the promotion.
		Locale.setDefault(Locale.JAPAN);
		setPromptShown(true);
		try {
			launch();
			// The first dialog after loading is the promotion, and its yes button opens that app's
			// store page.
			waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("market://details?id=com.tidahouse.angrypumpkins", shadowOf(activity).getNextStartedActivity().getDataString());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
