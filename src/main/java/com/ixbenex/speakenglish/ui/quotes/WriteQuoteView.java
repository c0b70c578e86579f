/*
 * Posts a quote and closes the panel. onFinishInflate wires the post button. onClick checks the
 * nickname and text, reads the ChannelItem from the host activity's intent and starts a thread
 * that runs run. The quote, nickname and item fields carry the click's values to that thread. The
 * context must be an Activity that also implements QuoteViewHost, because both casts depend on it.
 */
package com.ixbenex.speakenglish.ui.quotes;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtetro.simplegae.request.ServerCall;
import com.evtetro.simplegae.util.PrefsStore;
import com.ixbenex.speakenglish.R;
import com.tidahouse.speedpod.model.ChannelItem;

/**
 * The write-quote panel: posts its text under the user's nickname for the screen's ChannelItem,
 * then asks its QuoteViewHost to hide it.
 */
public class WriteQuoteView extends LinearLayout implements View.OnClickListener, Runnable {
	private EditText text;
	private String quote;
	private String nickname;
	private ChannelItem item;

	public WriteQuoteView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		text = (EditText) findViewById(R.id.quote_text);
		// Both ids must be inside the inflated layout, or findViewById returns null here.
		findViewById(R.id.quote_post).setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// Trimming makes text made only of spaces count as empty.
		quote = text.getText().toString().trim();
		nickname = PrefsStore.getPreferences(getContext()).getString("SimpleMember.Nickname", null);
		// The nickname is checked before the text, so a user with no nickname gets that message
		// even when the text is empty.
		if (nickname == null) {
			Toast.makeText(getContext(), R.string.talk_set_nickname, Toast.LENGTH_SHORT).show();
		} else if (quote.length() == 0) {
			Toast.makeText(getContext(), R.string.quote_empty, Toast.LENGTH_SHORT).show();
		} else {
			// Read on the UI thread before the worker starts, so run has the item ready.
			item = ((Activity) getContext()).getIntent().getParcelableExtra("com.tidahouse.speedpod.ChannelItem");
			new Thread(this).start();
		}
	}

	/**
	 * On the posting thread quote is set; once the server has it, the same runnable is posted back
	 * to the view's thread with quote cleared, where it hides the panel.
	 */
	@Override
	public void run() {
		if (quote == null) {
			text.setText("");
			((QuoteViewHost) getContext()).hideQuoteView();
		} else if (ServerCall.call("quotes", true, "item", item.getGuid(), "channel", item.getChannelGuid(), "nickname", nickname, "text", quote) != null) {
			// Cleared before posting, so the rerun on the view's thread takes the hide branch.
			quote = null;
			post(this);
		}
	}
}
