package com.torrenex.web.common.selector.wizard;

import com.google.common.base.Function;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.vaadin.ui.Component;

/**
 * A page that edits a part of the wizard's bean, e.g. the naming of a transaction definition: the
 * function picks the part, and the wrapped page edits it.
 */
public class NestedWizardStep<T, U> extends WizardStep<T> {

	private final WizardStep<U> step;
	private final Function<T, U> part;

	public NestedWizardStep(WizardStep<U> step, Function<T, U> part) {
		this.step = step;
		this.part = part;
	}

	public WizardStep<U> getStep() {
		return step;
	}

	@Override
	public void setRequest(SelectorRequest<T> request) {
		super.setRequest(request);
		step.setRequest(request.map(part.apply(request.getBean())));
	}

	@Override
	public void setNavigator(WizardNavigator navigator) {
		super.setNavigator(navigator);
		step.setNavigator(navigator);
	}

	@Override
	public String getCaption() {
		return step.getCaption();
	}

	@Override
	protected Component createContent() {
		return step.getContent();
	}

	@Override
	public String getKey() {
		return step.getKey();
	}

	@Override
	public boolean isSkipped() {
		return step.isSkipped();
	}

	@Override
	public void onShow() {
		step.onShow();
	}

	@Override
	public boolean onAdvance() {
		return step.onAdvance();
	}

	@Override
	public void commitSelection() {
		step.commitSelection();
	}
}
