/*
 * activity.translation tells the two phases apart: null means read and translate, and a set value
 * means show. Once it is set, every later run only shows it.
 */
package com.ixbenex.speakenglish.ui;

import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.Locale;
import java.util.Scanner;

import translate.Translator;

/**
 * Runs twice: on its own thread it translates the episode's transcript into the user's language
 * and keeps it in activity.translation, then posts itself to the activity's handler, where it
 * shows the translation in the translate pane.
 */
final class ArticleTranslator implements Runnable {
	final ArticleView activity;
	private final WebView webView;
	private final View pane;

	ArticleTranslator(final ArticleView activity, final WebView webView, final View pane) {
		this.activity = activity;
		this.webView = webView;
		this.pane = pane;
	}

	@Override
	public final void run() {
		if (activity.translation != null) {
			webView.loadData(activity.translation, "text/html; charset=utf-8", null);
			pane.setVisibility(View.VISIBLE);
			return;
		}
		final File file = activity.episode.getHtmlFile(activity);
		try {
			// The "\\A" delimiter makes next return the whole file as one token; an empty file
			// gives "" instead.
			final Scanner scanner = new Scanner(file, "utf-8").useDelimiter("\\A");
			final String html = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			// The target is the device's language code, e.g. "de".
			activity.translation = Translator.translate(html, Locale.getDefault().getLanguage());
			activity.handler.post(this);
		} catch (Exception ex) {
			// A missing file or a failed translation posts nothing, and the pane is left
			// unchanged.
			ex.printStackTrace();
		}
	}
}
