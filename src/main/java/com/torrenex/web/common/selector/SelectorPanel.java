package com.torrenex.web.common.selector;

import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.torrenex.web.common.selector.wizard.WizardStep;

/**
 * A wizard page whose content is a selector of the bean's items, e.g. the transaction definitions
 * of a group: the selector writes its items into the bean when the page is left.
 */
public abstract class SelectorPanel<T> extends WizardStep<T> {

	public T getBean() {
		return getRequest().getBean();
	}

	public T getGroup() {
		return getBean();
	}

	public T getContext() {
		return getBean();
	}

	public SelectorRequest<T> getSelection() {
		return getRequest();
	}

	public SelectorRequest<T> getModel() {
		return getRequest();
	}

	@Override
	public void onShow() {
		refresh();
	}

	/**
	 * Loads the items anew when the page is shown.
	 */
	public void refresh() {
	}

	@Override
	public boolean onAdvance() {
		saveSelection();
		return true;
	}

	/**
	 * Writes the selector's items into the bean.
	 */
	protected void saveSelection() {
		if (hasContent() && getContent() instanceof AbstractSelector) {
			((AbstractSelector<?, ?>) getContent()).applyChanges();
		}
	}

	@Override
	public boolean isSkipped() {
		return isVisible() || isApplicable();
	}

	/**
	 * Whether the page is left out; pages of settings that a group takes from its parent are.
	 */
	public boolean isVisible() {
		return false;
	}

	public boolean isApplicable() {
		return false;
	}

	@Override
	public String getKey() {
		return getSettingsKey();
	}

	public String getSettingsKey() {
		return null;
	}
}
