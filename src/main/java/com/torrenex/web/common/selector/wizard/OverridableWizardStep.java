package com.torrenex.web.common.selector.wizard;

import com.google.common.base.Function;

/**
 * A page for a category of settings that a group may override, e.g. its sampling options: the
 * function picks the category's settings from the group.
 */
public class OverridableWizardStep<T, U> extends NestedWizardStep<T, U> {

	public OverridableWizardStep(WizardStep<U> step, Function<T, U> settings) {
		super(step, settings);
	}
}
