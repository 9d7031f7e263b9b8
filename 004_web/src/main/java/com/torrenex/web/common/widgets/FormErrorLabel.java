package com.torrenex.web.common.widgets;

import com.vaadin.ui.Label;

/**
 * A label for form error messages.
 * <p> It is visible only while there is a message,
 * the 'Important' mode adds the error text style.
 */
public class FormErrorLabel extends Label {
	public enum Severity {
		FORM,
		IMPORTANT
	}
	private Severity severity;
	public FormErrorLabel(Severity severity) {
		this.severity = severity;
		applyStyle();
	}
	private void applyStyle() {
		setStyleName("v-form-errormessage");
		if (severity == Severity.IMPORTANT) {
			addStyleName("error-text");
		}
		// Hidden until a non-empty message is set.
		setVisible(false);
	}
	@Override
	public void setValue(String newFieldValue) {
		super.setValue(newFieldValue);
		// An empty message hides the label; clear relies on this.
		setVisible(!newFieldValue.isEmpty());
	}
	public void clear() {
		setValue("");
	}
}
