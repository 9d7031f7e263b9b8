package com.torrenex.web.common.selector.wizard;

import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.navigation.WizardPage;
import com.torrenex.web.common.selector.entries.SelectorEntry;
import com.vaadin.ui.Component;

import java.io.Serializable;

/**
 * A page of the wizard that creates or edits a selector's item. Its content is built on first
 * showing, for the request that the wizard hands it.
 */
public abstract class WizardStep<T> implements SelectorEntry<T>, WizardPage, Serializable {

	private SelectorRequest<T> request;
	private WizardNavigator navigator;
	private Component content;

	public abstract String getCaption();

	protected abstract Component createContent();

	public void setRequest(SelectorRequest<T> request) {
		this.request = request;
	}

	public SelectorRequest<T> getRequest() {
		return request;
	}

	public void setNavigator(WizardNavigator navigator) {
		this.navigator = navigator;
	}

	public WizardNavigator getNavigator() {
		return navigator;
	}

	public Component getContent() {
		if (content == null) {
			content = createContent();
		}
		return content;
	}

	protected boolean hasContent() {
		return content != null;
	}

	/**
	 * The key by which the wizard can be opened at this page, e.g. "transactionSettings".
	 */
	public String getKey() {
		return null;
	}

	@Override
	public boolean isSkipped() {
		return false;
	}

	@Override
	public boolean isCurrent() {
		return navigator != null && navigator.getCurrent() == this;
	}

	/**
	 * Called when the page becomes the current page.
	 */
	public void onShow() {
	}

	/**
	 * Asked before the page is left; false keeps the page, e.g. for invalid input.
	 */
	public boolean onAdvance() {
		return true;
	}

	/**
	 * Writes the input of the page into its bean when the wizard is finished.
	 */
	public void commitSelection() {
	}
}
