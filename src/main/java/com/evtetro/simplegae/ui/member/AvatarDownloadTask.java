/*
 * bitmap tells the two phases apart: null means this is the download run, and a set bitmap means
 * the posted run, which only updates base.avatarView.
 */
package com.evtetro.simplegae.ui.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Runs twice: on its own thread it loads the picture into base.avatarBitmap and posts itself to
 * the handler, where it shows the picture.
 */
final class AvatarDownloadTask implements Runnable {
	final EditAccountBase base;
	private final String url;
	private Bitmap bitmap;

	AvatarDownloadTask(EditAccountBase base, String url) {
		this.base = base;
		this.url = url;
	}

	@Override
	public final void run() {
		if (bitmap != null) {
			base.avatarView.setImageBitmap(bitmap);
			return;
		}
		try {
			InputStream in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// When the download fails or cannot be decoded nothing is posted, so base.avatarBitmap and
		// the avatar view keep their old values.
		if (bitmap != null) {
			base.avatarBitmap = bitmap;
			base.handler.post(this);
		}
	}
}
