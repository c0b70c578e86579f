/*
 * Copies layout and view ids from R into one place, so the member screens use these fields instead
 * of R; MemberSaveCallback, for one, finds list and avatarList through them.
 */
package com.evtetro.simplegae;

import com.ixbenex.speakenglish.R;

/**
 * The account screen's layout and view ids in the app's resources.
 */
public final class ViewIds {
	/**
	 * The only layout id here, for setContentView; every other field is a view id for
	 * findViewById.
	 */
	public static final int content = R.layout.edit_account;
	/**
	 * MemberSaveCallback shows list again after a nickname save and avatarList after an avatar
	 * save.
	 */
	public static final int list = R.id.list;
	public static final int avatarList = R.id.avatarList;
	public static final int avatarRow = R.id.avatarRow;
	public static final int nicknameRow = R.id.nicknameRow;
	public static final int avatarContainer = R.id.avatarContainer;
	public static final int label = R.id.label;
	public static final int value = R.id.value;
	public static final int avatar = R.id.avatar;
	public static final int avatarEditLayout = R.id.avatarEditLayout;
	public static final int nicknameEditLayout = R.id.nicknameEditLayout;
	public static final int nickname = R.id.nickname;
	public static final int url = R.id.url;
	public static final int avatarPickButton = R.id.avatarPickButton;
	public static final int avatarResetButton = R.id.avatarResetButton;
	public static final int urlSubmitButton = R.id.urlSubmitButton;
	public static final int saveButton = R.id.saveButton;
	public static final int twitter = R.id.twitter;
	public static final int facebook = R.id.facebook;
	public static final int dev = R.id.dev;
	public static final int vibrate = R.id.vibrate;
	public static final int check = R.id.check;
	public static final int name = R.id.name;
	public static final int icon = R.id.icon;
}
