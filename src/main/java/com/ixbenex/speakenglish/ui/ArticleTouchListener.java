/*
 * Takes focus for the touched view if it lacks it, then returns false, so the view still gets the
 * touch and handles it as usual.
 */
package com.ixbenex.speakenglish.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives the audio web view focus when touched, so its controls take the input.
 */
final class ArticleTouchListener implements View.OnTouchListener {
	final ArticleView activity;

	ArticleTouchListener(final ArticleView activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (!view.hasFocus()) {
			view.requestFocus();
		}
		return false;
	}
}
