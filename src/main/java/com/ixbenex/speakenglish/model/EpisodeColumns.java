/*
 * Lists the episode table's thirteen column names in schema order, returning a new array on each
 * call.
 */
package com.ixbenex.speakenglish.model;

public final class EpisodeColumns {

	public static final String[] getColumnNames() {
		return new String[] { "guid", "title", "desc", "link", "imageLink",
				"imageName", "mp3Link", "status", "rate_read", "rate_mp3",
				"rate_xspeed", "rate_quiz", "rate_time" };
	}

}
