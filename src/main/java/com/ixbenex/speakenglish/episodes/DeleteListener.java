/*
 * Receives the GUID of the episode whose delete button was tapped.
 */
package com.ixbenex.speakenglish.episodes;

public interface DeleteListener {
	void onDelete(final String guid);
}
