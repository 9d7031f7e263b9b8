// Stand-in for the shared text helper (also imported as TextUtil).
package com.common.util.text;

public final class TextUtils {

	private TextUtils() {
	}

	public static String capitalize(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Capitalizes each word.
	 */
	public static String toTitleCase(String text) {
		StringBuilder builder = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			builder.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return builder.toString();
	}

	/**
	 * Prefixes "an" before a vowel, "a" otherwise.
	 */
	public static String withArticle(String noun) {
		boolean vowel = !noun.isEmpty() && "aeiou".indexOf(Character.toLowerCase(noun.charAt(0))) >= 0;
		return (vowel ? "an " : "a ") + noun;
	}
}
