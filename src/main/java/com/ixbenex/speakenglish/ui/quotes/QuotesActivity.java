/*
 * One Runnable serves both phases, and the quotes field tells them apart. onCreate starts it on a
 * new thread, which calls ServerCall. On a non-null result it stores the list and reruns itself
 * through runOnUiThread to fill the adapter. A null result leaves the screen empty with no
 * message.
 */
package com.ixbenex.speakenglish.ui.quotes;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.evtetro.simplegae.request.ServerCall;
import com.evtetro.simplegae.util.PrefsStore;
import com.tidahouse.speedpod.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the quotes of the ChannelItem it is given, or with "quotes.type.mybox" the quotes written
 * under the user's nickname. Runs on its own thread to load them, then on the UI thread to show
 * them.
 */
public class QuotesActivity extends ListActivity implements Runnable {
	private ArrayAdapter<String> adapter;
	private List<Map<String, String>> quotes;

	@Override
	public void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// Built over a new ArrayList so that add can grow it later. Some fixed-size lists would
		// make add throw.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		setListAdapter(adapter);
		// The thread starts after the adapter exists, because the UI-thread run adds to it.
		new Thread(this).start();
	}

	@Override
	public void run() {
		if (quotes != null) {
			for (final Map<String, String> quote : quotes) {
				// Each row reads "text - nickname". A missing key prints as null.
				adapter.add(quote.get("text") + " - " + quote.get("nickname"));
			}
			return;
		}
		final ChannelItem item = getIntent().getParcelableExtra("com.tidahouse.speedpod.ChannelItem");
		// In mybox mode the query goes by channel guid and the stored nickname, which is null when
		// none is saved. Otherwise it goes by the item's guid.
		final List<Map<String, String>> loaded = getIntent().getBooleanExtra("quotes.type.mybox", false)
				? ServerCall.call("quotes", false, "channel", item.getChannelGuid(), "nickname", PrefsStore.getPreferences(this).getString("SimpleMember.Nickname", null))
				: ServerCall.call("quotes", false, "item", item.getGuid());
		// Only a non-null result switches the runnable into its display phase.
		if (loaded != null) {
			quotes = loaded;
			runOnUiThread(this);
		}
	}
}
