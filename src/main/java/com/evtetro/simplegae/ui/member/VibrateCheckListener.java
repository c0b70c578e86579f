/*
 * Each change writes the state under "notif.vibrate" in the given preferences, the flag
 * GCMIntentService reads for each notification to decide whether it vibrates.
 */
package com.evtetro.simplegae.ui.member;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase base;
	private final SharedPreferences prefs;

	VibrateCheckListener(EditAccountBase base, SharedPreferences prefs) {
		this.base = base;
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		prefs.edit().putBoolean("notif.vibrate", checked).commit();
	}
}
