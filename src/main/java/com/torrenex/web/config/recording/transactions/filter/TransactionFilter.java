package com.torrenex.web.config.recording.transactions.filter;

import com.torrenex.web.config.recording.transactions.TransactionDefSelector;
import com.vaadin.ui.Label;

/**
 * The filter page of a business transaction definition: what it matches, and whether the matching
 * transactions are discarded.
 */
public abstract class TransactionFilter extends TransactionDefSelector {

	/**
	 * The caption of the pattern field, or null for a definition that matches on other pages.
	 */
	protected abstract String getFilterCaption();

	protected String getFilterProperty() {
		return "filter";
	}

	@Override
	protected void addFields() {
		if (getFilterCaption() != null) {
			bindField(getFilterProperty(), createTextField(getFilterCaption(), "Please enter a pattern"));
			addComponent(new Label("Use * as a wildcard, e.g. com.shop.* or /shop/*; * alone matches everything."));
			addDescriptionField();
		}
		bindField("discard", createCheckBox("Discard the matching transactions"));
	}

	@Override
	public String getSettingsKey() {
		return "filter";
	}
}
