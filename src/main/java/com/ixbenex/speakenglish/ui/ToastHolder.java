/*
 * Lets page scripts show a short toast through showToast. Only methods marked with
 * JavascriptInterface can be reached from the page on newer platform versions.
 */
package com.ixbenex.speakenglish.ui;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * The "android" object of the transcript page's JavaScript.
 */
final class ToastHolder {
	final ArticleView activity;

	ToastHolder(final ArticleView activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public final void showToast(final String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}
}
