package com.torrenex.web.common.wizard;

import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.wizard.AbstractWizardStep;
import com.torrenex.web.wizard.CompletableStep;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * A wizard step that shows a form below an optional description (HTML). The form is validated
 * when the wizard leaves the step forward, and saved (apply) when the wizard completes.
 */
public class WizardStepWrapper extends AbstractWizardStep implements CompletableStep, WizardStep {

	private final AbstractForm form;
	private final String title;
	private final String description;

	public WizardStepWrapper(AbstractForm form, String title, String description) {
		this.form = form;
		this.title = title;
		this.description = description;
	}

	protected AbstractForm getForm() {
		return form;
	}

	@Override
	public String getCaption() {
		return title;
	}

	@Override
	protected Component createContent() {
		VerticalLayout content = new VerticalLayout();
		content.setMargin(true);
		if (description != null) {
			content.addComponent(new Label(description, ContentMode.HTML));
		}
		configureLayout(content);
		return content;
	}

	protected void configureLayout(VerticalLayout content) {
		content.addComponent(form);
	}

	protected void prepareAdvance() {
		ensureContent();
	}

	@Override
	public boolean onAdvance() {
		prepareAdvance();
		return form.validateAll() && super.onAdvance();
	}

	public void apply() {
		form.save();
	}

	@Override
	public void onWizardCompleted() {
		apply();
	}
}
