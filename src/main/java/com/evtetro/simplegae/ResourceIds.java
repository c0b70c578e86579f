package com.evtetro.simplegae;

/**
 * Fixed resource ids. EditAccountBase returns iconResId as its icon.
 */
public final class ResourceIds {

	public static final int titleResId;
	public static final int iconResId;

	static {
		titleResId = 2130903052;
		iconResId = 2130903055;
	}
}
