/*
 * Robolectric tests of the EditAccount screen, run against the server that TestSite starts before
 * each test. They cover stored versus server state on open, nickname filtering and saving, avatar
 * by address, picker or reset, Twitter and Facebook ticks, notification registration and
 * vibration. Server work runs off the test thread, so checks poll with waitFor. After each test
 * signOut calls h.setPictureUrl(null), undoing the tests that set it.
 */
package com.evtetro.simplegae.ui.member;

import static com.ixbenex.speakenglish.TestSite.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.c.a.c.h;
import com.evtetro.ImagePicker;
import com.evtetro.simplegae.ViewIds;
import com.evtetro.simplegae.request.ServerCall;
import com.evtetro.simplegae.util.PrefsStore;
import com.ixbenex.speakenglish.GCMIntentService;
import com.ixbenex.speakenglish.R;
import com.ixbenex.speakenglish.TestSite;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class EditAccountTest {
	/**
	 * The same preferences the screen reads, so tests can seed them before open and check them
	 * after.
	 */
	private final SharedPreferences prefs = PrefsStore.getPreferences(RuntimeEnvironment.getApplication());
	private EditAccount activity;
	private String picture;

	@Before
	public void startSite() throws Exception {
		TestSite.start();
		// A picture that the test site serves, used as the avatar address.
		picture = TestSite.root + "flatmates/images/ep02.jpg";
	}

	@After
	public void signOut() {
		h.setPictureUrl(null);
	}

	private void open() {
		// setup drives the activity through create, start and resume, so its views exist.
		activity = Robolectric.buildActivity(EditAccount.class).setup().get();
	}

	private CheckBox check(final int row) {
		// Each option row keeps its checkbox under ViewIds.check.
		return (CheckBox) activity.findViewById(row).findViewById(ViewIds.check);
	}

	private boolean showsBitmap() {
		// True only once the avatar view holds a decoded bitmap.
		return activity.avatarView.getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void openShowsTheStoredStateThenTheServers() throws Exception {
		// nanoTime makes a fresh member name, so records from earlier runs don't interfere.
		final String name = "member" + System.nanoTime();
		// The server's nickname differs from the local one, so the test can tell which source is
		// shown.
		ServerCall.call("member", true, "name", name, "nickName", "Server");
		prefs.edit().putString("SimpleMember.Name", name).putString("SimpleMember.Nickname", "Local").putString("SimpleMember.Avator", picture)
				.putString("dev.id", "id").putBoolean("notif.vibrate", true).commit();
		SocialPrefs.setTwitterEnabled(RuntimeEnvironment.getApplication(), true);
		open();
		// The stored nickname appears at once, as the hint.
		assertEquals("Local", ((EditText) activity.findViewById(ViewIds.nickname)).getHint().toString());
		assertTrue(check(ViewIds.twitter).isChecked());
		assertFalse(check(ViewIds.facebook).isChecked());
		assertTrue(check(ViewIds.dev).isChecked());
		assertTrue(check(ViewIds.vibrate).isChecked());
		// Later the server's nickname replaces it in the view and the avatar loads. The next
		// assertion checks that the server value also overwrote the stored one.
		waitFor(() -> "Server".equals(activity.nicknameView.getText().toString()) && showsBitmap());
		assertEquals("Server", prefs.getString("SimpleMember.Nickname", null));
	}

	@Test
	public void nicknameIsFilteredAndSaved() throws Exception {
		open();
		activity.findViewById(ViewIds.avatarRow).performClick();
		assertEquals(View.VISIBLE, activity.nicknameEditPanel.getVisibility());
		final EditText input = (EditText) activity.findViewById(ViewIds.nickname);
		// The space and the "!" are filtered out as typed, leaving "Tim2".
		input.setText("Tim 2!");
		assertEquals("Tim2", input.getText().toString());
		activity.findViewById(ViewIds.saveButton).performClick();
		waitFor(() -> "Tim2".equals(prefs.getString("SimpleMember.Nickname", null)));
		assertEquals("Tim2", activity.nicknameView.getText().toString());
		assertEquals(View.GONE, activity.nicknameEditPanel.getVisibility());
		// Reads the member back from the server to prove the save reached it.
		assertEquals("Tim2", ServerCall.call("member", false, "name", prefs.getString("SimpleMember.Name", null)).get(0).get("nickName"));

		// Points the server at a missing path, so the next save fails.
		System.setProperty("simplegae.server", TestSite.root + "missing/");
		input.setText("Helen");
		activity.findViewById(ViewIds.saveButton).performClick();
		waitFor(() -> activity.getString(R.string.save_failed).equals(ShadowToast.getTextOfLatestToast()));
		// A failed save keeps the earlier stored nickname.
		assertEquals("Tim2", prefs.getString("SimpleMember.Nickname", null));
	}

	@Test
	public void avatarByAddress() throws Exception {
		open();
		activity.avatarView.performClick();
		assertEquals(View.VISIBLE, activity.avatarEditPanel.getVisibility());
		final EditText url = (EditText) activity.findViewById(ViewIds.url);
		// A non-http address is rejected with a toast, and nothing is saved.
		url.setText("ftp://example/avatar.jpg");
		activity.findViewById(ViewIds.urlSubmitButton).performClick();
		assertEquals("Please Enter URL", ShadowToast.getTextOfLatestToast());
		url.setText(picture);
		activity.findViewById(ViewIds.urlSubmitButton).performClick();
		// The panel closes only after the address is stored and the image is shown.
		waitFor(() -> picture.equals(prefs.getString("SimpleMember.Avator", null)) && showsBitmap());
		assertEquals(View.GONE, activity.avatarEditPanel.getVisibility());
	}

	@Test
	public void avatarFromThePicker() throws Exception {
		final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// Two images and one text file, of which the picker must list only the two images.
		for (final String name : new String[] {"a.jpg", "b.png", "notes.txt"}) {
			new File(pictures, name).createNewFile();
		}
		open();
		activity.findViewById(ViewIds.avatarPickButton).performClick();
		// The pick button starts an activity for result with request code 1.
		final ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		assertEquals(ImagePicker.class.getName(), activity.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
		final ImagePicker picker = Robolectric.buildActivity(ImagePicker.class, new Intent(request.intent)).setup().get();
		assertEquals(2, picker.getListAdapter().getCount());
		// Position 1 is expected to be b.png, as the result check below asserts.
		shadowOf(picker.getListView()).performItemClick(1);
		final Intent result = shadowOf(picker).getResultIntent();
		assertEquals(new File(pictures, "b.png").getAbsolutePath(), result.getStringExtra("com.evtetro.ImagePicker.path"));
		// Robolectric's decoders can't read a file address, so the view only records what it is given.
		final Uri[] shown = new Uri[1];
		activity.avatarView = new ImageView(activity) {
			@Override
			public void setImageURI(final Uri uri) {
				shown[0] = uri;
			}
		};
		// Delivers the picker's result code and intent back to EditAccount, as if the picker had
		// returned.
		shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
		// The avatar is set from a file Uri built from the picked path.
		assertEquals(Uri.fromFile(new File(pictures, "b.png")), shown[0]);
	}

	@Test
	public void resetTakesTheSocialPicture() throws Exception {
		// With h.setPictureUrl given the test picture, reset must store that address as the
		// avatar.
		h.setPictureUrl(picture);
		open();
		activity.findViewById(ViewIds.avatarResetButton).performClick();
		waitFor(() -> picture.equals(prefs.getString("SimpleMember.Avator", null)));
	}

	@Test
	public void tickingTwitterSignsInAndOffersThePicture() throws Exception {
		h.setPictureUrl(picture);
		open();
		// Ticking Twitter must turn on the flag that a fresh Social instance reads.
		check(ViewIds.twitter).setChecked(true);
		final Social social = new Social();
		social.setContext(activity);
		assertTrue(social.isTwitterEnabled());
		// Idling the main looper lets the offer dialog appear, and clicking its view accepts the
		// picture.
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView().performClick();
		waitFor(() -> picture.equals(prefs.getString("SimpleMember.Avator", null)));
		// Ticking Facebook likewise sets the flag Social reads.
		check(ViewIds.facebook).setChecked(true);
		assertTrue(social.isFacebookEnabled());
	}

	@Test
	public void notificationsRegisterAndUnregister() {
		open();
		// Ticking stores a non-empty dev.id, unticking removes it, and ticking again must give a
		// different id.
		check(ViewIds.dev).setChecked(true);
		final String id = prefs.getString("dev.id", null);
		assertTrue(id.length() > 0);
		check(ViewIds.dev).setChecked(false);
		assertNull(prefs.getString("dev.id", null));
		check(ViewIds.dev).setChecked(true);
		assertFalse(id.equals(prefs.getString("dev.id", null)));
	}

	@Test
	public void messagesVibrateOnlyWhenChosen() throws Exception {
		open();
		final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first message arrives while vibrate is off, so its notification has no vibrate
		// pattern.
		Robolectric.buildIntentService(GCMIntentService.class, new Intent().putExtra("message", "New episode")).create().startCommand(0, 1);
		waitFor(() -> shadowOf(manager).size() == 1);
		assertNull(shadowOf(manager).getAllNotifications().get(0).vibrate);
		// Ticking the box must store notif.vibrate at once.
		check(ViewIds.vibrate).setChecked(true);
		assertTrue(prefs.getBoolean("notif.vibrate", false));
		// Start id 2 sends a second message, and waitFor polls until the first listed notification
		// carries a vibrate pattern.
		Robolectric.buildIntentService(GCMIntentService.class, new Intent().putExtra("message", "New episode")).create().startCommand(0, 2);
		waitFor(() -> shadowOf(manager).getAllNotifications().get(0).vibrate != null);
		// The message extra becomes the notification text.
		assertEquals("New episode", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
	}
}
