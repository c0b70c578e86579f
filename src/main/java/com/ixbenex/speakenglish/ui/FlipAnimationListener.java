/*
 * Does the second half of a card flip. The returning turn starts at 90 degrees, edge-on, where
 * swapping the views cannot be seen. At that point it changes which view is visible, then turns
 * the container from 90 to 0 degrees over 250 ms, slowing towards the end.
 */
package com.ixbenex.speakenglish.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

/**
 * At the end of the first half of a flip, shows the back view (direction 1) or the front view
 * (direction -1), hides the other and turns the container back to flat.
 */
final class FlipAnimationListener implements Animation.AnimationListener {
	final Transition3dBase base;
	private final int direction;

	FlipAnimationListener(final Transition3dBase base, final int direction) {
		this.base = base;
		this.direction = direction;
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// Any direction other than 1 shows the front view.
		final boolean back = direction == 1;
		base.backView.setVisibility(back ? View.VISIBLE : View.GONE);
		base.frontView.setVisibility(back ? View.GONE : View.VISIBLE);
		// The centre is read from the container's current size. reverse is false, so the camera
		// depth falls from 300 to 0 and the view comes forward as it flattens.
		final Rotate3dAnimation rotation = new Rotate3dAnimation(90.0f, 0.0f, base.container.getWidth() / 2.0f, base.container.getHeight() / 2.0f, false);
		rotation.setDuration(250L);
		// Keeps the flat end transform once the animation stops, rather than snapping back.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		base.container.startAnimation(rotation);
	}
}
