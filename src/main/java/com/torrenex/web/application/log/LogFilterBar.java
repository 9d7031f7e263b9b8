/*
 * Holds a log viewer's filter inputs, a text field and a level choice from ALL up to SEVERE, and
 * calls applyFilter on the given Filterable whenever either value changes. The Filterable then
 * reads the current values back through getFilterText and getFilterLevel.
 */
package com.torrenex.web.application.log;

import com.torrenex.web.common.filter.Filterable;
import com.vaadin.data.Property;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.NativeSelect;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.logging.Level;

/**
 * The filter of a log viewer: a text that shown lines hold, and the lowest level shown.
 */
public class LogFilterBar extends HorizontalLayout {

	private final TextField textField = new TextField();
	/**
	 * The levels are listed in rising order, so the choice reads as "at least" this level.
	 */
	private final NativeSelect levelSelect = new NativeSelect(null, Arrays.asList(Level.ALL, Level.FINEST, Level.FINER,
			Level.FINE, Level.CONFIG, Level.INFO, Level.WARNING, Level.SEVERE));

	public LogFilterBar(Filterable filterable) {
		setSpacing(true);
		setMargin(true);
		textField.setInputPrompt("Filter text");
		levelSelect.setNullSelectionAllowed(false);
		levelSelect.setValue(Level.ALL);
		// The intersection cast makes the lambda serializable, so the listener can be serialized
		// along with the components it is attached to.
		Property.ValueChangeListener listener = (Property.ValueChangeListener & Serializable) e -> filterable.applyFilter();
		textField.setImmediate(true);
		textField.addValueChangeListener(listener);
		levelSelect.setImmediate(true);
		levelSelect.addValueChangeListener(listener);
		Label levelLabel = new Label("Level at least:");
		addComponents(textField, levelLabel, levelSelect);
		setComponentAlignment(levelLabel, Alignment.MIDDLE_LEFT);
	}

	public String getFilterText() {
		return textField.getValue();
	}

	public Level getFilterLevel() {
		// Never null from the user, since the empty choice is disabled and ALL is preselected.
		return (Level) levelSelect.getValue();
	}
}
