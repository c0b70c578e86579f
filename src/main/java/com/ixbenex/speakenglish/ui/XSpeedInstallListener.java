/*
 * A dialog button in ArticleView that opens the market's search results for a fixed query. It
 * throws ActivityNotFoundException when no app handles market: links.
 */
package com.ixbenex.speakenglish.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class XSpeedInstallListener implements DialogInterface.OnClickListener {
	final ArticleView activity;

	XSpeedInstallListener(final ArticleView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=xspeedplayer")));
	}
}
