/*
 * Forwards every change of the box, ticking and unticking alike, to base.setNotificationsEnabled
 * with the new state.
 */
package com.evtetro.simplegae.ui.member;

import android.widget.CompoundButton;

final class DevCheckListener implements CompoundButton.OnCheckedChangeListener {
	final EditAccountBase base;

	DevCheckListener(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		base.setNotificationsEnabled(checked);
	}
}
