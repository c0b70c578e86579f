/*
 * onResult may arrive off the UI thread, so it only keeps the answer and posts this object. run
 * then hides the progress and, on success, writes the prefs and closes the edit panel that the key
 * names.
 */
package com.evtetro.simplegae.ui.member;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.ViewIds;
import com.evtetro.simplegae.request.RequestCallback;
import com.evtetro.simplegae.util.PrefsStore;
import com.ixbenex.speakenglish.R;

/**
 * Answer of saving a member: the request's thread hands it over, and on the handler's thread the
 * saved value is stored under its key and shown, or the failure is told.
 */
final class MemberSaveCallback implements RequestCallback, Runnable {
	final EditAccountBase base;
	private final String key;
	private final SimpleMemberBase member;
	private SimpleMemberBase saved;

	MemberSaveCallback(EditAccountBase base, String key, SimpleMemberBase member) {
		this.base = base;
		this.key = key;
		this.member = member;
	}

	@Override
	public final void onResult(SimpleMemberBase saved) {
		this.saved = saved;
		base.handler.post(this);
	}

	@Override
	public final void run() {
		base.hideProgress();
		if (saved == null) {
			Toast.makeText(base, R.string.save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// Any key other than "SimpleMember.Avator" stores the nickname; "SimpleMember.Nickname",
		// for example, stores saved.getNickName().
		String value = "SimpleMember.Avator".equals(key) ? saved.getAvator() : saved.getNickName();
		SharedPreferences.Editor editor = PrefsStore.getPreferences(base).edit();
		editor.putString(key, value);
		// The server's name is stored too, because ProfileLoadTask loads the member by
		// "SimpleMember.Name".
		editor.putString("SimpleMember.Name", saved.getName());
		editor.commit();
		if ("SimpleMember.Avator".equals(key)) {
			base.avatarEditPanel.setVisibility(View.GONE);
			base.findViewById(ViewIds.avatarList).setVisibility(View.VISIBLE);
			// The picture is fetched from the saved address on a new thread, and
			// AvatarDownloadTask posts back to show it.
			new Thread(new AvatarDownloadTask(base, value)).start();
		} else {
			base.nicknameView.setText(value);
			base.nicknameEditPanel.setVisibility(View.GONE);
			base.findViewById(ViewIds.list).setVisibility(View.VISIBLE);
		}
	}
}
