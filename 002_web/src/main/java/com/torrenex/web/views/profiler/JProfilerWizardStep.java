/*
 * Wizard step that tells the user recording starts on Finish and that a profiler snapshot will
 * arrive in the inbox. The recording settings panel follows the message.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.common.Links;
import com.torrenex.web.common.wizard.WizardStep;
import com.torrenex.web.config.recording.profiling.settings.RecordingSettingsPanel;
import com.vaadin.ui.VerticalLayout;

public class JProfilerWizardStep extends WizardStep {
	@Override
	protected String getMessage() {
		return "<p>When you click on \"Finish\", recording will be started immediately.</p>" +
				"<p>After recording is complete, you will see new message in the <b>inbox tab</b> that allows you to download a JProfiler snapshot.</p>" +
				"<p>If you do not have JProfiler installed, you have to <a target=\"_blank\" href=\"" + Links.JPROFILER_URL + "\">download it</a> first.</p>";
	}

	@Override
	protected void buildLayout(final VerticalLayout layout) {
		super.buildLayout(layout);
		// Added after the superclass layout, so the settings panel appears below whatever the base
		// step builds.
		layout.addComponent(RecordingSettingsPanel.createComponent());
	}
}
