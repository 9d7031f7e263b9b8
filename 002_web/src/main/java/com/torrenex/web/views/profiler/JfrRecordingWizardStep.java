/*
 * Wizard step with no extra layout. It only supplies an HTML message saying recording starts on
 * Finish and that a JDK Flight Recorder snapshot will be offered in the inbox.
 */
package com.torrenex.web.views.profiler;

import com.torrenex.common.Links;
import com.torrenex.web.common.wizard.WizardStep;

public class JfrRecordingWizardStep extends WizardStep {
	@Override
	protected String getMessage() {
		return "<p>When you click on \"Finish\", recording will be started immediately.</p>" +
				"<p>After recording is complete, you will see new message in the <b>inbox tab</b> that allows you to download a JDK Flight Recorder (JFR) snapshot.</p>" +
				"<p>You can use <a target=\"_blank\" href=\"" + Links.JPROFILER_URL + "\">JProfiler</a> or " +
				"<a target=\"_blank\" href=\"https://openjdk.java.net/projects/jmc/\">JMC</a> to open it.";
	}
}
