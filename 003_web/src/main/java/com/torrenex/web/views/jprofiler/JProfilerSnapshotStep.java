/*
 * Wizard step used by RecordJpsWizard. It shows an HTML message that recording starts when Finish
 * is clicked, that the snapshot arrives in the inbox, and where to download JProfiler. A name
 * field from RecordJpsActionEditor is placed below the message.
 */
package com.torrenex.web.views.jprofiler;

import com.torrenex.common.Links;
import com.torrenex.web.config.recording.actions.RecordJpsActionEditor;
import com.torrenex.web.wizard.MessageStep;
import com.vaadin.ui.VerticalLayout;

public class JProfilerSnapshotStep extends MessageStep {

	@Override
	protected String getMessage() {
		return "<p>When you click on \"Finish\", recording will be started immediately.</p>" + 
				"<p>After recording is complete, you will see new message in the <b>inbox tab</b> that allows you to download a JProfiler snapshot.</p>" +
				"<p>If you do not have JProfiler installed, you have to <a target=\"_blank\" " + 
				"href=\"" + Links.JPROFILER_DOWNLOAD_URL + "\">download it</a> first.</p>";
	}
	
	@Override
	protected void fillLayout(VerticalLayout layout) {
		super.fillLayout(layout);
		
		// The field is added after the superclass fills the layout, so it appears below the
		// message.
		layout.addComponent(RecordJpsActionEditor.createNameField());
	}

}
