/*
 * Checks each typed char with Character.isLetterOrDigit, so letters of any script pass. Typing
 * "ab-c" inserts "abc", while "abc" returns null and goes in unchanged.
 */
package com.evtetro.simplegae.ui.member;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only letters and digits into the nickname.
 */
final class NicknameFilter implements InputFilter {
	final EditAccountBase base;

	NicknameFilter(EditAccountBase base) {
		this.base = base;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = new StringBuilder();
		for (int i = start; i < end; i++) {
			if (Character.isLetterOrDigit(source.charAt(i))) {
				kept.append(source.charAt(i));
			}
		}
		// null keeps the input as it is
		return kept.length() == end - start ? null : kept;
	}
}
