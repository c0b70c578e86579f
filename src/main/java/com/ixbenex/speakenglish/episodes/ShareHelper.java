/*
 * Sends subject and text as an ACTION_SEND of the given MIME type, such as "text/plain", through a
 * chooser titled by the subject.
 */
package com.ixbenex.speakenglish.episodes;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {

	public static void share(final Activity activity, final String subject, final String text, final String type) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(type);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, subject));
	}
}
