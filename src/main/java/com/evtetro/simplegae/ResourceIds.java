package com.evtetro.simplegae;

import com.ixbenex.speakenglish.R;

/**
 * The app's title image and icon. EditAccountBase returns iconResId as its icon.
 */
public final class ResourceIds {

	public static final int titleResId;
	public static final int iconResId;

	static {
		titleResId = R.drawable.title;
		iconResId = R.drawable.icon;
	}
}
