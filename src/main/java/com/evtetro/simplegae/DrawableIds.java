/*
 * Copies four drawable ids from the generated R class under short names, read without an instance.
 */
package com.evtetro.simplegae;

import com.ixbenex.speakenglish.R;

/**
 * The account screen's option icons in the app's resources.
 */
public final class DrawableIds {
	public static final int twitter = R.drawable.twitter;
	public static final int facebook = R.drawable.facebook;
	public static final int dev = R.drawable.dev;
	public static final int vibrate = R.drawable.vibrate;
}
