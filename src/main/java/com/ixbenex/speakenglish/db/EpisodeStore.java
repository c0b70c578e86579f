/*
 * Reads and writes Episode rows, mapping each field to a column in toContentValues and back again
 * in fromCursor. Each public call opens its own helper and database and closes them before
 * returning, so no connection is kept between calls. saveEpisode looks up the guid first and then
 * chooses between insert and update. All methods are static synchronized, so within one process
 * they run one at a time under the class lock. The singleton instance holds no state, and
 * EpisodeFetcher uses it as a lock object.
 */
package com.ixbenex.speakenglish.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbenex.speakenglish.model.Episode;
import com.ixbenex.speakenglish.model.EpisodeColumns;

import java.util.ArrayList;
import java.util.List;

public final class EpisodeStore {

    private static final EpisodeStore INSTANCE = new EpisodeStore();

    private EpisodeStore() {

    }

    /**
     * Keys match the columns created by EpisodeDbHelper, and every field is written, so an update
     * overwrites the status and all rates as well.
     */
    private static ContentValues toContentValues(Episode episode) {
	ContentValues contentValues = new ContentValues();
	contentValues.put("guid", episode.getGuid());
	contentValues.put("title", episode.getTitle());
	contentValues.put("desc", episode.getDesc());
	contentValues.put("link", episode.getLink());
	contentValues.put("imageLink", episode.getImageLink());
	contentValues.put("imageName", episode.getImageName());
	contentValues.put("mp3Link", episode.getMp3Link());
	contentValues.put("status", episode.getStatus());
	contentValues.put("rate_read", episode.getRateRead());
	contentValues.put("rate_mp3", episode.getRateMp3());
	contentValues.put("rate_xspeed", episode.getRateXspeed());
	contentValues.put("rate_quiz", episode.getRateQuiz());
	contentValues.put("rate_time", episode.getRateTime());
	return contentValues;
    }

    /**
     * Columns are looked up by name, so the cursor must have been queried with all thirteen
     * columns; EpisodeColumns supplies them. getColumnIndex gives -1 for a missing column.
     */
    private static Episode fromCursor(Cursor cursor) {
	String guid = cursor.getString(cursor.getColumnIndex("guid"));
	String title = cursor.getString(cursor.getColumnIndex("title"));
	String desc = cursor.getString(cursor.getColumnIndex("desc"));
	String link = cursor.getString(cursor.getColumnIndex("link"));
	String imageLink = cursor.getString(cursor.getColumnIndex("imageLink"));
	String imageName = cursor.getString(cursor.getColumnIndex("imageName"));
	String mp3Link = cursor.getString(cursor.getColumnIndex("mp3Link"));
	int status = cursor.getInt(cursor.getColumnIndex("status"));
	int rateRead = cursor.getInt(cursor.getColumnIndex("rate_read"));
	int rateMp3 = cursor.getInt(cursor.getColumnIndex("rate_mp3"));
	int rateXspeed = cursor.getInt(cursor.getColumnIndex("rate_xspeed"));
	int rateQuiz = cursor.getInt(cursor.getColumnIndex("rate_quiz"));
	int rateTime = cursor.getInt(cursor.getColumnIndex("rate_time"));

	Episode episode = new Episode();
	episode.setGuid(guid);
	episode.setTitle(title);
	episode.setDesc(desc);
	episode.setLink(link);
	episode.setImageLink(imageLink);
	episode.setImageName(imageName);
	episode.setMp3Link(mp3Link);
	episode.setStatus(status);
	episode.setRateRead(rateRead);
	episode.setRateMp3(rateMp3);
	episode.setRateXspeed(rateXspeed);
	episode.setRateQuiz(rateQuiz);
	episode.setRateTime(rateTime);
	return episode;
    }

    public static EpisodeStore getInstance() {
	return INSTANCE;
    }

    /**
     * Returns every row, with no filter and no sort order. An empty table gives an empty list, not
     * null.
     */
    public synchronized static List<Episode> getAllEpisodes(Context context) {
	EpisodeDbHelper dbHelper = new EpisodeDbHelper(context);
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	List<Episode> episodes = new ArrayList<Episode>();
	try {
	    Cursor cursor = db.query("episode", EpisodeColumns.getColumnNames(),
		    null, null, null, null, null);

	    try {
		while (cursor.moveToNext()) {
		    episodes.add(fromCursor(cursor));
		}
	    } finally {
		if (cursor != null) {
		    cursor.close();
		}
	    }
	} finally {
	    // Runs after the inner finally has closed the cursor, so the cursor never outlives its
	    // database.
	    db.close();
	}
	return episodes;
    }

    /**
     * Since guid is the primary key, the list has at most one element in practice. saveEpisode
     * only calls this with a non-null guid.
     */
    public synchronized static List<Episode> getEpisodesByGuid(Context context,
	    String guid) {
	EpisodeDbHelper dbHelper = new EpisodeDbHelper(context);
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	List<Episode> episodes = new ArrayList<Episode>();

	try {
	    Cursor cursor = db.query(
		    "episode",
		    EpisodeColumns.getColumnNames(),
		    "guid = ?",
		    new String[] { guid },
		    null, null, null);
	    try {
		while (cursor.moveToNext()) {
		    episodes.add(fromCursor(cursor));
		}
	    } finally {
		if (cursor != null) {
		    cursor.close();
		}
	    }
	} finally {
	    db.close();
	}
	return episodes;
    }

    /**
     * With guid "5" and a stored row for "5", the episode is updated; with no such row, or with a
     * null guid, it is inserted. The lookup closes its own database before insert or update opens
     * another. The nested calls re-enter the class lock already held, which Java allows.
     */
    public synchronized static void saveEpisode(Context context,
	    Episode episode) {

	boolean create = false;
	if (episode.getGuid() != null) {
	    List<Episode> oldEpisodes = getEpisodesByGuid(context, episode.getGuid());
	    if (oldEpisodes == null || oldEpisodes.size() == 0) {
		create = true;
	    }
	} else {
	    create = true;
	}

	if (create) {
	    insertEpisode(context, episode);
	} else {
	    updateEpisode(context, episode);
	}
    }

    /**
     * Matches on guid only; if no row matches, nothing changes and no error is raised.
     */
    public synchronized static void updateEpisode(Context context,
	    Episode episode) {
	EpisodeDbHelper dbHelper = new EpisodeDbHelper(context);
	SQLiteDatabase db = dbHelper.getWritableDatabase();

	try {
	    db.update("episode", toContentValues(episode), "guid = ?",
		    new String[] { episode.getGuid() });
	} finally {
	    db.close();
	}

    }

    /**
     * The row id that insert returns is not used here.
     */
    private synchronized static void insertEpisode(Context context,
	    Episode episode) {
	EpisodeDbHelper dbHelper = new EpisodeDbHelper(context);
	SQLiteDatabase db = dbHelper.getWritableDatabase();
	try {
	    db.insert("episode", null, toContentValues(episode));
	} finally {
	    db.close();
	}

    }

}
