/*
 * run reads the stored name and, when there is one, sends a Load request with this object as its
 * callback. The answer comes back on base.handler, so onResult may touch views.
 */
package com.evtetro.simplegae.ui.member;

import android.content.SharedPreferences;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.simplegae.model.type.RequestAction;
import com.evtetro.simplegae.request.MemberRequest;
import com.evtetro.simplegae.request.RequestCallback;
import com.evtetro.simplegae.util.PrefsStore;

/**
 * Loads the stored member from the server; the answer, on the handler's thread, goes into the
 * prefs and the views.
 */
final class ProfileLoadTask implements Runnable, RequestCallback {
	final EditAccountBase base;

	ProfileLoadTask(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void run() {
		SimpleMemberBase member = new SimpleMemberBase();
		member.setName(PrefsStore.getPreferences(base).getString("SimpleMember.Name", null));
		// Without a stored name there is nothing to load by, and no request is made.
		if (member.getName() == null) {
			return;
		}
		MemberRequest request = new MemberRequest(base, RequestAction.Load);
		request.setMember(member);
		request.send(base.handler, this);
	}

	@Override
	public final void onResult(SimpleMemberBase member) {
		// A failed load leaves the stored prefs and the views as they are.
		if (member == null) {
			return;
		}
		SharedPreferences.Editor editor = PrefsStore.getPreferences(base).edit();
		editor.putString("SimpleMember.Nickname", member.getNickName());
		editor.putString("SimpleMember.Avator", member.getAvator());
		editor.commit();
		base.nicknameView.setText(member.getNickName());
		// A null address skips the download, and the putString above with null has removed that
		// key.
		if (member.getAvator() != null) {
			new Thread(new AvatarDownloadTask(base, member.getAvator())).start();
		}
	}
}
