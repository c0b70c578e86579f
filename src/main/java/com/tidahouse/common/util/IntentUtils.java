/*
 * Two intent helpers. lookUpWord starts a web search for a word. isIntentAvailable asks the
 * package manager whether any default activity resolves an intent, so callers can check before
 * starting one.
 */
package com.tidahouse.common.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class IntentUtils {

	public static void lookUpWord(final Context context, final String word) {
		final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
		intent.putExtra(SearchManager.QUERY, word);
		context.startActivity(intent);
	}

	public static boolean isIntentAvailable(final Context context, final Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
