/*
 * Drives the episode screen under Robolectric against StandInServer. Setup downloads episode 1
 * with EpisodeFetcher and opens ArticleView with the guid and ChannelItem extras that a row tap
 * sends. Each test then clicks buttons or menu items and checks the views, the intents started,
 * and the rates EpisodeStore records for the episode. Quotes are saved to and listed from the
 * server's in-memory store.
 */
package com.ixbenex.speakenglish.ui;

import static com.ixbenex.speakenglish.TestSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evtetro.simplegae.util.PrefsStore;
import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.TestSite;
import com.ixbenex.speakenglish.db.EpisodeStore;
import com.ixbenex.speakenglish.episodes.EpisodeFetcher;
import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.ui.quotes.QuotesActivity;
import com.tidahouse.speedpod.model.ChannelItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<ArticleView> controller;
	private ArticleView activity;
	private ChannelItem item;

	/** Downloads episode 1 as the list does, then opens it as a row tap does. */
	@Before
	public void openEpisode() throws Exception {
		TestSite.start();
		// run is called directly, so the files and the store entry exist before the next line
		// reads them; the listener does nothing.
		new EpisodeFetcher("episode01/index.shtml", "1", "Episode 1", "Tim arrives in London", e -> { }, context, new Handler(Looper.getMainLooper())).run();
		final Episode episode = EpisodeStore.getEpisodesByGuid(context, "1").get(0);
		// The shadow player only knows files registered here: this one is 1000 ms long and
		// prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(episode.getAudioFile(context).getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		item = new ChannelItem();
		item.setGuid("1");
		// The quote tests later list by this channel guid, so it must match what QuotesActivity is
		// given for the mybox list.
		item.setChannelGuid(context.getPackageName());
		final Intent intent = new Intent(context, ArticleView.class).putExtra("com.ixbenex.speakenglish.guid", "1").putExtra("com.tidahouse.speedpod.ChannelItem", item);
		// windowFocusChanged(true) follows setup so the screen behaves as if it had focus.
		controller = Robolectric.buildActivity(ArticleView.class, intent).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	/**
	 * Reads the episode afresh each time, so the asserts see rates the activity saved after setup.
	 */
	private Episode stored() {
		return EpisodeStore.getEpisodesByGuid(context, "1").get(0);
	}

	@Test
	public void articleShowsBothPagesAndFlips() {
		final ViewGroup container = (ViewGroup) activity.findViewById(R.id.container);
		final View back = container.getChildAt(0);
		final View front = container.getChildAt(1);
		// The front view loads the episode page and the back view loads the language point;
		// opening the screen already sets the read and time rates to 1.
		assertTrue(shadowOf((WebView) front).getLastLoadedUrl().endsWith("/episode/1.html"));
		assertTrue(shadowOf((WebView) back).getLastLoadedUrl().endsWith("/languagepoint/1.html"));
		assertEquals(1, stored().getRateRead());
		assertEquals(1, stored().getRateTime());
		assertEquals(View.GONE, back.getVisibility());
		final ImageButton flip = (ImageButton) activity.findViewById(R.id.flipButton);
		// The flip icon changes at once, but the pages swap only once a second of main-looper time
		// has run.
		flip.performClick();
		assertEquals(R.drawable.en, shadowOf(flip.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals(View.GONE, front.getVisibility());
	}

	@Test
	public void audioPlaysAndStopsWithTheScreen() {
		final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		// The create listener must be set before the player exists, so a second activity is built
		// after it; the one-slot array lets the lambda hand the shadow out.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		controller = Robolectric.buildActivity(ArticleView.class, activity.getIntent()).setup().windowFocusChanged(true);
		final ViewGroup audio = (ViewGroup) controller.get().findViewById(R.id.linearLayoutAudio);
		// The test relies on the last child of the audio bar being the play control.
		audio.getChildAt(audio.getChildCount() - 1).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals(1, stored().getRateMp3());
		// END is the state a released player reaches, so destroying the screen must release it.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void quizDictionaryAndXSpeed() {
		// The quiz rate is recorded and the course's quiz page is opened by address.
		activity.findViewById(R.id.btnQuiz).performClick();
		assertEquals(1, stored().getRateQuiz());
		assertEquals("http://www.bbc.co.uk/worldservice/learningenglish/flatmates/episode01/multiple_choice.swf",
				shadowOf(activity).getNextStartedActivity().getDataString());

		((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("word", "flat"));
		// The dictionary takes its word from the clipboard and passes it as the query extra.
		activity.findViewById(R.id.btnDictionary).performClick();
		assertEquals("flat", shadowOf(activity).getNextStartedActivity().getStringExtra("query"));

		// With nothing able to handle the player's PLAY action, the click records the rate and
		// asks in a dialog; yes opens a store search.
		activity.findViewById(R.id.btnXSpeed).performClick();
		assertEquals(1, stored().getRateXspeed());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://search?q=xspeedplayer", shadowOf(activity).getNextStartedActivity().getDataString());
		final ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "xspeedplayer";
		player.activityInfo.name = "Player";
		// Once a resolver is registered for the PLAY action, the same click starts the player
		// directly with the episode's audio path.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("xspeedplayer.intent.action.PLAY"), player);
		activity.findViewById(R.id.btnXSpeed).performClick();
		assertEquals(stored().getAudioFile(context).getAbsolutePath(),
				shadowOf(activity).getNextStartedActivity().getStringExtra("common.androiddev.audio.ui.PlayControlActivity.file"));
	}

	@Test
	public void translateShowsAndHidesThePane() throws Exception {
		final View pane = activity.findViewById(R.id.layTranslate);
		shadowOf(activity).clickMenuItem(R.id.menu_translate);
		// The pane appears only after the translation returns, so the test waits; Translator gives
		// back the English text, so the original line shows.
		waitFor(() -> pane.getVisibility() == View.VISIBLE);
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webTranslate)).getLastLoadData().data.contains("Hello, I'm Tim."));
		shadowOf(activity).clickMenuItem(R.id.menu_translate);
		assertEquals(View.GONE, pane.getVisibility());
	}

	private void post(final String text) {
		((android.widget.EditText) activity.findViewById(R.id.quote_text)).setText(text);
		activity.findViewById(R.id.quote_post).performClick();
	}

	private ListView quotes(final Intent intent) throws Exception {
		final ListView list = Robolectric.buildActivity(QuotesActivity.class, intent).setup().get().getListView();
		// Waits for a non-empty list, so a query that matches nothing fails after ten seconds
		// rather than passing.
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void quotesAreWrittenAndListed() throws Exception {
		final View panel = activity.findViewById(R.id.write_quote);
		shadowOf(activity).clickMenuItem(R.id.menu_edit);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// With no nickname stored, posting is refused with a toast and nothing is sent.
		post("Nice flat!");
		assertEquals(activity.getString(R.string.talk_set_nickname), ShadowToast.getTextOfLatestToast());
		// The nickname is unique so that quotes left from earlier posts to the same server cannot
		// match the mybox filter and change the count of 1 below.
		final String nickname = "helen" + System.nanoTime();
		PrefsStore.getPreferences(activity).edit().putString("SimpleMember.Nickname", nickname).commit();
		// A blank quote is refused even though a nickname is now set.
		post(" ");
		assertEquals(activity.getString(R.string.quote_empty), ShadowToast.getTextOfLatestToast());
		post("Nice flat!");
		// The panel hides only after the server has accepted the post.
		waitFor(() -> panel.getVisibility() == View.GONE);

		shadowOf(activity).clickMenuItem(R.id.menu_quotes);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		// The quotes screen is opened for this episode's item, so it lists only quotes on guid 1.
		assertEquals("1", ((ChannelItem) intent.getParcelableExtra("com.tidahouse.speedpod.ChannelItem")).getGuid());
		final ListView list = quotes(intent);
		assertEquals(1, list.getAdapter().getCount());
		// Each row reads as the quote text, a dash, then the nickname.
		assertEquals("Nice flat! - " + nickname, list.getAdapter().getItem(0));
		final ChannelItem box = new ChannelItem();
		box.setChannelGuid(context.getPackageName());
		// The mybox list is filtered by channel and the stored nickname, so it holds only the
		// quote just posted.
		assertEquals(1, quotes(new Intent(context, QuotesActivity.class).putExtra("com.tidahouse.speedpod.ChannelItem", box).putExtra("quotes.type.mybox", true))
				.getAdapter().getCount());
	}
}
