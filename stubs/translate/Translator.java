/*
 * toLanguage is ignored.
 */
package translate;

/**
 * Stand-in for the online translation service, which can't be reached from here: it gives back
 * the text it was given.
 */
public final class Translator {

	public static String translate(final String text, final String toLanguage) {
		return text;
	}
}
