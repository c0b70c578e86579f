/*
 * A custom Animation that FlipAnimationListener builds to turn a container from 90 to 0 degrees
 * about its centre. The framework calls initialize before the first frame, which creates the
 * Camera. On each frame applyTransformation writes a depth shift and a Y rotation into the frame's
 * matrix.
 */
package com.ixbenex.speakenglish.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through its centre, from one angle to another. Going in (reverse)
 * the view moves away from the viewer as it turns; coming back it moves closer again.
 */
final class Rotate3dAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private Camera camera;

	Rotate3dAnimation(final float fromDegrees, final float toDegrees, final float centerX, final float centerY, final boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = reverse;
	}

	@Override
	public final void initialize(final int width, final int height, final int parentWidth, final int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Created here, not in the constructor, so applyTransformation depends on initialize
		// having run first.
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		final Matrix matrix = t.getMatrix();
		camera.save();
		// The depth grows with progress when reverse is true and shrinks otherwise. At time 0.25
		// reverse gives 75 and non-reverse gives 225. At the end they give 300 and 0.
		camera.translate(0.0f, 0.0f, 300.0f * (reverse ? interpolatedTime : 1.0f - interpolatedTime));
		// The angle moves linearly with interpolated time. For example, 90 to 0 at time 0.25 gives
		// 90 - 90 * 0.25 = 67.5 degrees.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		// save and restore keep each frame's translate and rotate from piling onto the next
		// frame's.
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after it makes the turn
		// happen about (centerX, centerY) rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
