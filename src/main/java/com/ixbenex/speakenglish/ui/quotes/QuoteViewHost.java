/*
 * Implemented by the activity that holds a WriteQuoteView, which casts its context to this type.
 */
package com.ixbenex.speakenglish.ui.quotes;

/**
 * A screen holding a write-quote panel, which it hides once the quote is posted.
 */
public interface QuoteViewHost {
	void hideQuoteView();
}
