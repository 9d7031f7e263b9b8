/*
 * Shows a wizard page explaining that the default recording setup is only a starting point, with a
 * button that opens a separate RecordingOptionsWizard dialog. The dialog receives the GroupConfig
 * passed to this step. The step edits nothing itself; any changes are made by the dialog to that
 * same GroupConfig object, which SetupWizard later passes to user creation.
 */
package com.torrenex.web.application.installer;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.wizard.AbstractWizardStep;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class RecordingOptionsStep extends AbstractWizardStep {

	public static final String RECORDING_OPTIONS_TITLE = "Recording Options";
	/**
	 * Id set on the button so it can be found by that id.
	 */
	public static final String BUTTON_ID = "button";
	private GroupConfig groupConfig;

	public RecordingOptionsStep(GroupConfig groupConfig) {
		this.groupConfig = groupConfig;
	}
	
	@Override
	protected Component createContent() {
		VerticalLayout panel = new VerticalLayout();
		panel.setMargin(true);
		panel.setSpacing(true);
		panel.addComponent(new Label("The default configuration in torrenex is just a starting point. You will likely want " +
				"to define your own business transactions and set up thresholds and triggers.<br/><br/>Click the button below " +
				"to show the configuration wizard.", ContentMode.HTML));
		panel.addComponent(new SpacerLabel());
		Button button = new Button("Show Recording Options Wizard");
		button.setId(BUTTON_ID);
		// Each click builds a new dialog, but the GroupConfig reference stays the same, so edits
		// from an earlier dialog carry over to the next one.
		button.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick(Button.ClickEvent event) {
				showWizard();
			}
		});
		panel.addComponent(button);
		panel.addComponent(new SpacerLabel());
		panel.addComponent(new Label("This wizard is available later on in the \"Recording & Triggers\" settings. " +
				"There, you can also define several VM groups with different configurations.", ContentMode.HTML));
		return panel;
	}

	private void showWizard() {
		new RecordingOptionsWizard(groupConfig).showDialog();
	}

	@Override
	public String getCaption() {
		return RECORDING_OPTIONS_TITLE;
	}
}
