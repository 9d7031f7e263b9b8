/*
 * Dialog wizard that edits a GroupConfig through the steps supplied by RecordingSteps. It uses the
 * GroupConfig itself as the bean, so edits land on the caller's object. Its width and height are
 * both set to 70 percent of the browser size.
 */
package com.torrenex.web.application.installer;

import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.config.recording.RecordingSteps;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.ui.crud.steps.BeanStepWizard;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.dialog.DialogHeader;

import java.util.List;

public class RecordingOptionsWizard extends BeanStepWizard {

	private GroupConfig groupConfig;

	public RecordingOptionsWizard(GroupConfig groupConfig) {
		// The field is assigned before buildLayout runs, so any overridden hook reached from it,
		// such as createBean, returns the config and not null.
		this.groupConfig = groupConfig;
		buildLayout();
	}

	@Override
	protected void addSteps(List<Step> steps, FormContext context) {
		// Steps are gathered in a temporary list so each can be given this wizard's FormContext
		// before it is appended, in RecordingSteps' order, to the wizard's own list.
		List<Step> wizardSteps = Lists.newArrayList();
        RecordingSteps.addSteps(wizardSteps, true);
        for (Step step : wizardSteps) {
            step.setContext(context);
            steps.add(step);
        }
	}

	protected GroupConfig getGroupConfig() {
		return groupConfig;
	}
	
	@Override
	protected String getTitle() {
		return "Configure Recording Options";
	}
	
	@Override
	protected DialogHeader getHeader() {
		return new DialogHeader("record_48.png", "Configure recording options",
				"The recording options in this wizard will apply to all JVMs. You can define VM groups with different recording options later on."); 
	}

	@Override
	protected String getDialogWidth() {
		return UiUtils.browserWidthPx(70);
	}
	
	@Override
	protected String getWizardHeight() {
		return UiUtils.browserHeightPx(70);
	}

	@Override
	protected Bean createBean() {
		// Returns the stored instance itself, not a copy, so the wizard edits the caller's
		// GroupConfig directly.
		return getGroupConfig();
	}
}
