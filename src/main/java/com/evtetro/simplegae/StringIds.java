/*
 * Copies five string resource ids from R; the avatar label has no matching icon in DrawableIds.
 */
package com.evtetro.simplegae;

import com.ixbenex.speakenglish.R;

/**
 * The account screen's labels in the app's resources.
 */
public final class StringIds {
	public static final int avatar = R.string.avatar;
	public static final int twitter = R.string.twitter;
	public static final int facebook = R.string.facebook;
	public static final int dev = R.string.dev;
	public static final int vibrate = R.string.vibrate;
}
