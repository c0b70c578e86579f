/*
 * Every caller opens the same private "simplegae" preferences file, so the member, social, push
 * and notification keys all share one store.
 */
package com.evtetro.simplegae.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member's settings: nickname, name, avatar, social choices and push registration.
 */
public final class PrefsStore {

	public static SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences("simplegae", Context.MODE_PRIVATE);
	}
}
