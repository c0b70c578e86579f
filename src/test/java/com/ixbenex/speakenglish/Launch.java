/*
 * A runner rather than a check. It boots SpeakEnglishActivity under Robolectric against TestSite
 * and prints the title. For each list row it prints the title, description, whole-number rating
 * and whether the delete or download button shows. It asserts nothing.
 */
package com.ixbenex.speakenglish;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixbenex.speakenglish.ui.SpeakEnglishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the launcher activity against the stand-in server, printing what the list shows.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		TestSite.start();
		final SpeakEnglishActivity activity = Robolectric.buildActivity(SpeakEnglishActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listContents);
		// Polls up to 100 times, 50 ms apart, for about 5 s. Each pass idles the main looper so
		// the loader's posted delivery can fill the adapter. Afterwards it prints whatever is
		// there, even nothing.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen: " + activity.getTitle());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter, with no recycled view.
			final View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.channelitemrowtitle)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.channelitemrowdescription)).getText() + " | rating "
					+ (int) ((RatingBar) row.findViewById(R.id.ratingBar)).getRating() + " | "
					+ (row.findViewById(R.id.btnDelete).getVisibility() == View.VISIBLE ? "delete button" : "download button"));
		}
	}
}
