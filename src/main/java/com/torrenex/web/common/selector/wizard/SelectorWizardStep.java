package com.torrenex.web.common.selector.wizard;

import com.torrenex.web.common.navigation.WizardPageContent;
import com.torrenex.web.common.selector.base.Selector;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * A wizard page that shows a form: the form is bound to the page's bean and writes into it when
 * the wizard is finished.
 */
public class SelectorWizardStep<T> extends WizardStep<T> {

	private final Selector<T> form;
	private final String caption;

	public SelectorWizardStep(Selector<T> form, String caption) {
		this.form = form;
		this.caption = caption;
	}

	public Selector<T> getForm() {
		return form;
	}

	@Override
	public String getCaption() {
		return caption;
	}

	/**
	 * A text above the form, or null.
	 */
	protected String getHeader() {
		return null;
	}

	@Override
	protected Component createContent() {
		form.setModel(getRequest());
		VerticalLayout layout = new VerticalLayout();
		layout.setSpacing(true);
		String header = getHeader();
		if (header != null) {
			layout.addComponent(new Label(header));
		}
		configureLayout(layout);
		return layout;
	}

	protected void configureLayout(VerticalLayout layout) {
		layout.addComponent(form);
	}

	@Override
	public String getKey() {
		return form.getDefaultName();
	}

	@Override
	public boolean isSkipped() {
		if (form instanceof WizardPageContent) {
			WizardPageContent content = (WizardPageContent) form;
			if (content.isRootGroup() || !content.isStepEnabled()) {
				return true;
			}
		}
		return form.supportsPolicies();
	}

	@Override
	public void onShow() {
		onActivate();
	}

	public void onActivate() {
		form.showPage();
	}

	/**
	 * Called once the page's input has been accepted on leaving it.
	 */
	public void deactivate() {
	}

	protected void updateSelection() {
	}

	@Override
	public boolean onAdvance() {
		updateSelection();
		if (!form.validateAll()) {
			return false;
		}
		deactivate();
		return true;
	}

	@Override
	public void commitSelection() {
		form.saveSettings();
	}
}
