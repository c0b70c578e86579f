/*
 * Builds a whole member, not the address alone, since the Update form carries every non-null
 * field. The key "SimpleMember.Avator" is the one MemberSaveCallback treats as an avatar save.
 */
package com.evtetro.simplegae.ui.member;

import com.evtetro.shared.model.SimpleMemberBase;

import java.util.Locale;

/**
 * Saves the member with a new picture address.
 */
final class UpdateAvatarTask implements Runnable {
	final EditAccountBase base;
	private final String url;
	private final String userName;
	private final String nickname;

	UpdateAvatarTask(EditAccountBase base, String url, String userName, String nickname) {
		this.base = base;
		this.url = url;
		this.userName = userName;
		this.nickname = nickname;
	}

	@Override
	public final void run() {
		SimpleMemberBase member = new SimpleMemberBase();
		member.setName(userName);
		member.setNickName(nickname);
		member.setAvator(url);
		// The default locale as text, e.g. "en_US".
		member.setPrimaryLocale(Locale.getDefault().toString());
		base.saveMember(member, "SimpleMember.Avator");
	}
}
