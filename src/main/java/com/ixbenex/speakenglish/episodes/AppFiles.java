/*
 * Resolves the app's storage folders, creating them on first use, and supplies fixed build values
 * and the app's private SharedPreferences. Every directory getter runs ensureDirectories before it
 * returns a static field, so those fields are filled only through the getters. When external
 * storage is mounted, a hidden and a public base folder under the storage root are set up once per
 * process. Otherwise app-private folders from Context.getDir are used, and the subfolders are
 * rebuilt on each call.
 */
package com.ixbenex.speakenglish.episodes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ixbenex.speakenglish.R;

import java.io.File;

public final class AppFiles {

	private static File imagesDir = null;
	private static File thumbDir = null;
	private static File dataDir = null;
	private static File flatmatesDir = null;
	private static final String PREFS_NAME = "SPEAKENGLISH_PREFS";

	private static File publicDir = null;
	private static File hiddenDir = null;

	private static File episodeDir = null;
	private static File languagePointDir = null;

	public static int getVersionCode() {
		return 10754;
	}

	public static File getEpisodeDir(final Context pContext) {
		ensureDirectories(pContext);
		return episodeDir;
	}

	public static File getLanguagePointDir(final Context pContext) {
		ensureDirectories(pContext);
		return languagePointDir;
	}

	public static String getRevision() {
		return "3ae63b0384737a254c277990b93cdae1e339e70b";
	}

	public static int getThemeResId() {
		return R.style.CustomTheme_Light2;
	}

	public static File getImagesDir(final Context pContext) {
		ensureDirectories(pContext);
		return imagesDir;
	}

	public static File getFlatmatesDir(final Context pContext) {
		ensureDirectories(pContext);
		return flatmatesDir;
	}

	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so read-only storage falls back to private directories.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getThumbDir(final Context pContext) {
		ensureDirectories(pContext);
		return thumbDir;
	}

	/**
	 * Needs hiddenDir and publicDir set first, because four subfolders go under hiddenDir and
	 * flatmates goes under publicDir. mkdir results are not checked, and mkdir makes only the last
	 * path segment.
	 */
	private static void createDirectories() {
		imagesDir = new File(hiddenDir, "images");
		if (!imagesDir.exists()) {
			imagesDir.mkdir();
		}

		thumbDir = new File(hiddenDir, "thumb");
		if (!thumbDir.exists()) {
			thumbDir.mkdir();
		}

		episodeDir = new File(hiddenDir, "episode");
		if (!episodeDir.exists()) {
			episodeDir.mkdir();
		}

		languagePointDir = new File(hiddenDir, "languagepoint");
		if (!languagePointDir.exists()) {
			languagePointDir.mkdir();
		}

		flatmatesDir = new File(publicDir, "flatmates");
		if (!flatmatesDir.exists()) {
			flatmatesDir.mkdir();
		}
	}

	public static SharedPreferences getPreferences(final Context pContext) {
		return pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static void ensureDirectories(final Context context) {
		if (isExternalStorageMounted()) {
			// The null check limits the external setup to the first call that finds storage
			// mounted; the private branch below has no such guard.
			if (hiddenDir == null) {
				hiddenDir = new File(Environment.getExternalStorageDirectory(), ".SpeakEnglish");
				if (!hiddenDir.exists()) {
					hiddenDir.mkdir();
				}

				publicDir = new File(Environment.getExternalStorageDirectory(), "SpeakEnglish");
				if (!publicDir.exists()) {
					publicDir.mkdir();
				}

				createDirectories();
			}
		} else {
			// Context.getDir creates these folders if they are missing, so no exists check is made
			// here.
			hiddenDir = context.getDir(".SpeakEnglish", Context.MODE_PRIVATE);
			publicDir = context.getDir("SpeakEnglish", Context.MODE_PRIVATE);
			createDirectories();
		}
	}
}
