/*
 * Opens a SQLite database holding a single episode table, keyed by a text guid, with seven text
 * columns and six integer columns. The file name is settled once, when the class is first loaded,
 * so every helper in the process opens the same file. The schema is version 1, and onUpgrade does
 * nothing.
 */
package com.ixbenex.speakenglish.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Debug;

public final class EpisodeDbHelper extends SQLiteOpenHelper {

    /**
     * Not final because the static block below may append a suffix before any constructor reads
     * the name.
     */
    private static String DB_NAME = "speak.db";
    static {
	// a separate database is used while a debugger is attached
	if (Debug.isDebuggerConnected()) {
	    DB_NAME = DB_NAME + ".debug";
	    System.out.println("DEBUG DB:" + DB_NAME);
	}
    }

    public EpisodeDbHelper(Context context) {
	super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
	StringBuilder sb = new StringBuilder();
	sb.append("CREATE TABLE IF NOT EXISTS episode(");
	sb.append("guid").append(" TEXT PRIMARY KEY,");
	sb.append("title").append(" TEXT,");
	sb.append("desc").append(" TEXT,");
	sb.append("link").append(" TEXT,");
	sb.append("imageLink").append(" TEXT,");
	sb.append("imageName").append(" TEXT,");
	sb.append("mp3Link").append(" TEXT,");
	sb.append("status").append(" INTEGER,");
	sb.append("rate_read").append(" INTEGER,");
	sb.append("rate_mp3").append(" INTEGER,");
	sb.append("rate_xspeed").append(" INTEGER,");
	sb.append("rate_quiz").append(" INTEGER,");
	sb.append("rate_time").append(" INTEGER");
	sb.append(" );");
	// IF NOT EXISTS makes a repeated create harmless. These column names must stay in step with
	// EpisodeColumns and EpisodeStore.
	db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
