package com.torrenex.web.common.filter;

import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

/**
 * A filter text field that tells its target when the text changes.
 */
@SuppressWarnings("serial")
public class FilterBar extends HorizontalLayout {

	private TextField textField = new TextField();

	public FilterBar(Filterable target) {
		textField.setInputPrompt("Filter");
		textField.setImmediate(true);
		textField.addValueChangeListener(event -> target.applyFilter());
		addComponent(textField);
	}

	public TextField getTextField() {
		return textField;
	}

	/**
	 * The filter, null if the field is empty.
	 */
	public FilterSelection getSelection() {
		String text = textField.getValue();
		return text == null || text.trim().isEmpty() ? null : new FilterSelection(text.trim());
	}
}
