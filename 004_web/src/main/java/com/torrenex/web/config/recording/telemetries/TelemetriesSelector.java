/*
 * Provides the telemetry settings section of a group's recording form; its content is a
 * TelemetrySelector built from this panel's context. The content is created in createContent and
 * reloaded on every refresh. The section is offered only for non-root groups whose form reports
 * the telemetrySettings key as unused.
 */
package com.torrenex.web.config.recording.telemetries;

import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.selector.SelectorPanel;
import com.torrenex.web.config.recording.GroupSettingsForm;
import com.vaadin.ui.Component;

public class TelemetriesSelector extends SelectorPanel<GroupConfig> {

	public static final String TITLE = "Telemetries";
	private TelemetrySelector mbeanSelector;
	private GroupSettingsForm recordingSection;

	public TelemetriesSelector(GroupSettingsForm recordingSection) {
		this.recordingSection = recordingSection;
	}

	@Override
	protected Component createContent() {
		// The field is set only here, so refresh relies on createContent having run first.
		mbeanSelector = new TelemetrySelector(getContext());
		return mbeanSelector;
	}

	@Override
	public String getCaption() {
		return TITLE;
	}

	@Override
	public void refresh() {
		super.refresh();
		mbeanSelector.reload();
	}

	@Override
	public boolean isApplicable() {
		// Both conditions must hold; a root group never gets this section.
		return !getModel().getBean().isRoot() && recordingSection.isGroupKeyUnused("telemetrySettings");
	}

	@Override
	public String getSettingsKey() {
		return "telemetrySettings";
	}

}
