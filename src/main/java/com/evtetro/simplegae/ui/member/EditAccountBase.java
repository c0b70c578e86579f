/*
 * Account-editing screen built on SocialBaseActivity. onCreate binds the avatar and nickname rows,
 * the edit panels, the URL and save buttons and four setting switches, then fills them from
 * PrefsStore preferences. The stored avatar, the profile and any avatar update are each handled on
 * a background thread by helper task classes, and UI work is posted through the handler. Saving
 * builds a SimpleMemberBase from stored preferences plus the typed nickname and sends it as an
 * update MemberRequest. Subclasses decide how the social and notification switches take effect.
 */
package com.evtetro.simplegae.ui.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.DrawableIds;
import com.evtetro.simplegae.ResourceIds;
import com.evtetro.simplegae.StringIds;
import com.evtetro.simplegae.ViewIds;
import com.evtetro.simplegae.model.type.RequestAction;
import com.evtetro.simplegae.request.MemberRequest;
import com.evtetro.simplegae.util.AppConfig;
import com.evtetro.simplegae.util.PrefsStore;
import com.evtetro.social.ui.SocialBaseActivity;

import java.io.File;
import java.util.Locale;

public abstract class EditAccountBase extends SocialBaseActivity implements View.OnClickListener {
	private View avatarRow = null;
	private View nicknameRow = null;
	/**
	 * This field is package-private, as are avatarEditPanel, avatarView, avatarContainer,
	 * avatarBitmap, context and handler, so other classes in this package can reach them.
	 */
	View nicknameEditPanel;
	TextView nicknameView;
	private TextView nicknameLabel;
	private EditText nicknameInput;
	private EditText urlInput;
	private Button urlSubmitButton;
	private Button saveButton;
	View avatarEditPanel;
	private ImageButton avatarPickButton;
	private ImageButton avatarResetButton;
	ImageView avatarView;
	LinearLayout avatarContainer;
	private CheckBox twitterCheck;
	private CheckBox facebookCheck;
	private CheckBox devCheck;
	private CheckBox vibrateCheck;
	Bitmap avatarBitmap;
	/**
	 * Set to this activity here and again in onCreate, and used wherever a Context is needed, such
	 * as toasts and preference lookups.
	 */
	Context context = this;
	/**
	 * The activity is built on the main thread, so this no-argument Handler binds to the main
	 * looper and anything posted to it runs there.
	 */
	final Handler handler = new Handler();

	@Override
	protected final String getAppName() {
		return AppConfig.getAppName();
	}

	@Override
	protected final int getAppTitleResId() {
		return AppConfig.getTitleResId();
	}

	/**
	 * Subclasses decide what turning notifications on or off does; EditAccount does it through
	 * GCMIntentService.
	 */
	protected abstract void setNotificationsEnabled(boolean enabled);

	@Override
	protected final int getContentViewId() {
		return ViewIds.content;
	}

	@Override
	protected final int getIconResId() {
		return ResourceIds.iconResId;
	}

	@Override
	protected final int getMenuResId() {
		// Zero names no menu resource, and onCreateMenu also returns false, so this screen builds
		// no menu of its own.
		return 0;
	}

	@Override
	protected final boolean isTabEnabled() {
		// No tabs
		return false;
	}

	@Override
	protected final boolean isDrawerEnabled() {
		// No drawer
		return false;
	}

	@Override
	protected final boolean isBackButtonEnabled() {
		return true;
	}

	@Override
	protected final boolean isHomeButtonEnabled() {
		// No home button
		return false;
	}

	@Override
	protected final boolean onCreateMenu(Menu menu, MenuInflater inflater) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. The returned path extra is shown in avatarView straight
		// from the file, and other result codes, such as a cancel, leave the avatar unchanged.
		if (requestCode == 1) {
			switch (resultCode) {
				case RESULT_OK:
					String path = data.getStringExtra("com.evtetro.ImagePicker.path");
		
					// A missing path extra keeps the current image.
					if (path != null) {
						File file = new File(path);
						avatarView.setImageURI(Uri.fromFile(file));
					}
					break;// RESULT_OK
			}// switch
		}
	}

	@Override
	public void onClick(View view) {
		// The superclass sees every click first. The branches below compare by identity against
		// the views stored in onCreate.
		super.onClick(view);
		if (view == avatarRow) {
			View list = findViewById(ViewIds.list);
			list.setVisibility(View.GONE);
			nicknameEditPanel.setVisibility(View.VISIBLE);
		}
		else if (view == avatarView) {
			View list = findViewById(ViewIds.avatarList);
			list.setVisibility(View.GONE);
			avatarEditPanel.setVisibility(View.VISIBLE);
		}
		else if (view == urlSubmitButton) {
			String url = urlInput.getText().toString();
			if (url ==null || !url.startsWith("http")) {
				Toast.makeText(context, "Please Enter URL", Toast.LENGTH_SHORT).show();
				return;
			}
			updateAvatar(url);
		}
		else if (view == saveButton) {
			// Name and avatar URL come from preferences, not the screen, and only the nickname
			// comes from the input. Locale.toString gives a form such as en_US for the primary
			// locale.
			SharedPreferences prefs = PrefsStore.getPreferences(context);
			String photoUrl = prefs.getString("SimpleMember.Avator", null);
			String userName = prefs.getString("SimpleMember.Name", null);

			SimpleMemberBase member = new SimpleMemberBase();
			member.setName(userName);
			member.setNickName(nicknameInput.getText().toString());
			member.setAvator(photoUrl);
			member.setPrimaryLocale(Locale.getDefault().toString());
			// The preference key travels on to the progress task and the save callback.
			saveMember(member, "SimpleMember.Nickname");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before the findViewById calls below, which need the content view in place.
		super.onCreate(savedInstanceState);
		context = this;
		
		avatarRow = findViewById(ViewIds.avatarRow);
		avatarRow.setOnClickListener(this);

		nicknameRow = findViewById(ViewIds.nicknameRow);
		nicknameRow.setOnClickListener(this);
		
		avatarContainer = (LinearLayout)findViewById(ViewIds.avatarContainer);
		
		TextView avatarLabel = (TextView)avatarRow.findViewById(ViewIds.label);
		nicknameView = (TextView)avatarRow.findViewById(ViewIds.value);
		nicknameLabel = (TextView)nicknameRow.findViewById(ViewIds.value);
		avatarLabel.setText(StringIds.avatar);
		
		avatarView = (ImageView)findViewById(ViewIds.avatar);
		avatarView.setOnClickListener(this);
		
		avatarEditPanel = findViewById(ViewIds.avatarEditLayout);
		nicknameEditPanel = findViewById(ViewIds.nicknameEditLayout);
		nicknameInput = (EditText)findViewById(ViewIds.nickname);
		urlInput = (EditText)findViewById(ViewIds.url);
		avatarPickButton = (ImageButton)findViewById(ViewIds.avatarPickButton);
		// Picking and resetting the avatar go to their own listener classes that hold this
		// activity, not to onClick.
		avatarPickButton.setOnClickListener(new AvatarPickClickListener(this));
		avatarResetButton = (ImageButton)findViewById(ViewIds.avatarResetButton);
		avatarResetButton.setOnClickListener(new ResetAvatarClickListener(this));
		
		urlSubmitButton = (Button)findViewById(ViewIds.urlSubmitButton);
		urlSubmitButton.setOnClickListener(this);
		saveButton = (Button)findViewById(ViewIds.saveButton);
		saveButton.setOnClickListener(this);
		
		// Each setting row uses the same inner ids, so its checkbox, label and icon are found by
		// ViewIds.check, name and icon within that row.
		View twitter = findViewById(ViewIds.twitter);
		View facebook = findViewById(ViewIds.facebook);
		View dev = findViewById(ViewIds.dev);
		View vibrate = findViewById(ViewIds.vibrate);
		twitterCheck = (CheckBox)twitter.findViewById(ViewIds.check);
		facebookCheck = (CheckBox)facebook.findViewById(ViewIds.check);
		devCheck = (CheckBox)dev.findViewById(ViewIds.check);
		vibrateCheck = (CheckBox)vibrate.findViewById(ViewIds.check);
		
		TextView twitterLabel = (TextView)twitter.findViewById(ViewIds.name);
		TextView facebookLabel = (TextView)facebook.findViewById(ViewIds.name);
		TextView devLabel = (TextView)dev.findViewById(ViewIds.name);
		TextView vibrateLabel = (TextView)vibrate.findViewById(ViewIds.name);
		twitterLabel.setText(StringIds.twitter);
		facebookLabel.setText(StringIds.facebook);
		devLabel.setText(StringIds.dev);
		vibrateLabel.setText(StringIds.vibrate);
		
		ImageView twitterIcon = (ImageView)twitter.findViewById(ViewIds.icon);
		ImageView facebookIcon = (ImageView)facebook.findViewById(ViewIds.icon);
		ImageView devIcon = (ImageView)dev.findViewById(ViewIds.icon);
		ImageView vibrateIcon = (ImageView)vibrate.findViewById(ViewIds.icon);

		twitterIcon.setImageResource(DrawableIds.twitter);
		facebookIcon.setImageResource(DrawableIds.facebook);
		devIcon.setImageResource(DrawableIds.dev);
		vibrateIcon.setImageResource(DrawableIds.vibrate);

		SharedPreferences prefs = PrefsStore.getPreferences(context);

		String nickname = prefs.getString("SimpleMember.Nickname", null);
		String photoUrl = prefs.getString("SimpleMember.Avator", null);

		// With a stored nickname it is shown, used as the input hint, and the edit panel is
		// hidden. With none, the panel opens at once so a nickname can be entered.
		if (nickname != null) {
			nicknameView.setText(nickname);
			nicknameEditPanel.setVisibility(View.GONE);
			nicknameInput.setHint(nickname);
		}
		else {
			nicknameView.setText("");
			nicknameEditPanel.setVisibility(View.VISIBLE);
		}

		// A stored avatar URL is fetched on its own thread by AvatarDownloadTask; without one the
		// avatar view is simply made visible.
		if (photoUrl != null) {
			new Thread(new AvatarDownloadTask(this, photoUrl)).start();
		}
		else {
			avatarView.setVisibility(View.VISIBLE);
		}
		
		// The profile load starts on every onCreate, whatever the preferences held.
		new Thread(new ProfileLoadTask(this)).start();
		
		// The boxes are set before their listeners are attached, so these initial setChecked calls
		// do not fire TwitterCheckListener or FacebookCheckListener.
		twitterCheck.setChecked(isTwitterEnabled());
		facebookCheck.setChecked(isFacebookEnabled());
		twitterCheck.setOnCheckedChangeListener(new TwitterCheckListener(this));
		facebookCheck.setOnCheckedChangeListener(new FacebookCheckListener(this));
		
		SharedPreferences gcmPrefs = PrefsStore.getPreferences(context);
		// A registration id stored under dev.id is what marks notifications as on.
		String regid = gcmPrefs.getString("dev.id", null);
		if (regid != null) {
			devCheck.setChecked(true);
		}
		devCheck.setOnCheckedChangeListener(new DevCheckListener(this));

		// Vibrate counts as off when the key is absent. VibrateCheckListener receives these same
		// preferences.
		if (gcmPrefs.getBoolean("notif.vibrate", false)) {
			vibrateCheck.setChecked(true);
		}
		vibrateCheck.setOnCheckedChangeListener(new VibrateCheckListener(this, gcmPrefs));
		
		// Filter the characters typed into the nickname field
		InputFilter[] filters = new InputFilter[1];
		// setFilters replaces any filters set before, so NicknameFilter is the only one on the
		// field.
		filters[0] = new NicknameFilter(this);
		nicknameInput.setFilters(filters);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The progress display is posted first. The update request is then sent, and its result
	 * reaches MemberSaveCallback along with the key and member.
	 */
	void saveMember(SimpleMemberBase member, String key) {
		handler.post(new ShowProgressTask(this, key));
		
		MemberRequest request = new MemberRequest(context, RequestAction.Update);
		request.setMember(member);
		request.send(null, new MemberSaveCallback(this, key, member));
	}
	
	/**
	 * Nickname and name are read from preferences on the calling thread, then passed with the URL
	 * to UpdateAvatarTask on a new thread. OptionClickListener and TokenCallback also call this.
	 */
	void updateAvatar(String url) {
		SharedPreferences prefs = PrefsStore.getPreferences(context);
		String nickname = prefs.getString("SimpleMember.Nickname", null);
		String userName = prefs.getString("SimpleMember.Name", null);
		
		new Thread(new UpdateAvatarTask(this, url, userName, nickname)).start();
	}

	void refreshFromSocial() {
		// Progress is shown on the calling thread before RefreshTask starts.
		showProgress();
		new Thread(new RefreshTask(this)).start();
	}

	void startPostRequest() {
		showProgress();
		// The result arrives in PostResultCallback, which posts it back through handler.
		super.requestSocialData(new PostResultCallback(this));
	}

	void startSocialLogin() {
		// Login progress is shown before connectSocial starts, and SocialLoginCallback receives
		// the outcome.
		showLoginProgress();
		super.connectSocial(new SocialLoginCallback(this));
	}
}
