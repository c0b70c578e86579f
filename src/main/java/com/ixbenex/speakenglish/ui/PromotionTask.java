/*
 * An AsyncTask used only to defer work. doInBackground does nothing, so onPostExecute shows the
 * offer dialog on the UI thread soon after execute is called. The task is also the OK button's
 * listener and opens a market details page. Cancel has a null listener, so it only closes the
 * dialog.
 */
package com.ixbenex.speakenglish.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixbenex.speakenglish.R;

/**
 * Offers the promoted app; OK opens its market page.
 */
final class PromotionTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnClickListener {
	final SpeakEnglishActivity activity;

	PromotionTask(final SpeakEnglishActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Void doInBackground(final Void... params) {
		return null;
	}

	@Override
	protected final void onPostExecute(final Void result) {
		new AlertDialog.Builder(activity).setMessage(R.string.promotion).setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel, null).create().show();
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Needs an app that handles market: links. If none is installed, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tidahouse.angrypumpkins")));
	}
}
