package com.torrenex.web.application.log;

import com.vaadin.data.util.AbstractProperty;

import java.util.Locale;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of the open log file, and as its value the lines that pass the filter: those that
 * hold the filter text, of entries at the filter level or above. An entry starts with a line
 * "date time LEVEL ..."; the lines after it until the next entry (a stack trace) have its level.
 */
public class LogModel extends AbstractProperty<String> {

	private static final Pattern ENTRY_START = Pattern.compile("^\\S+ \\S+ (SEVERE|WARNING|INFO|CONFIG|FINE|FINER|FINEST) ");

	private final StringBuilder content = new StringBuilder();
	private String filterText = "";
	private Level filterLevel = Level.ALL;
	private String shownLines = "";

	/**
	 * Content at offset 0 replaces what was read before; other content follows it.
	 */
	public void update(String newContent, long offset) {
		if (offset == 0) {
			content.setLength(0);
		}
		content.append(newContent);
		filter();
	}

	public void update(String text, Level level) {
		filterText = text == null ? "" : text.toLowerCase(Locale.ROOT);
		filterLevel = level;
		filter();
	}

	private void filter() {
		StringBuilder shown = new StringBuilder();
		int entryLevel = Level.OFF.intValue();
		for (String line : (Iterable<String>) content.toString().lines()::iterator) {
			Matcher matcher = ENTRY_START.matcher(line);
			if (matcher.find()) {
				entryLevel = Level.parse(matcher.group(1)).intValue();
			}
			if (entryLevel >= filterLevel.intValue() && line.toLowerCase(Locale.ROOT).contains(filterText)) {
				shown.append(line).append('\n');
			}
		}
		shownLines = shown.toString();
		fireValueChange();
	}

	@Override
	public String getValue() {
		return shownLines;
	}

	@Override
	public void setValue(String newValue) {
		throw new ReadOnlyException();
	}

	@Override
	public Class<? extends String> getType() {
		return String.class;
	}
}
