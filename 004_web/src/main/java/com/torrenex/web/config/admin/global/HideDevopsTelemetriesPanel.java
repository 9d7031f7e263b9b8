/*
 * Shows a two-column chooser that lets an administrator hide or show Devops telemetries.
 * loadTelemetries fills one list with every choice and another with the hidden ones, both sorted,
 * and buildContent feeds them to a TwinColSelect whose right column holds the hidden entries. On
 * save the selection is turned into a name-to-visibility map and sent to the agent service in one
 * call.
 */
package com.torrenex.web.config.admin.global;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.torrenex.data.vmdata.CustomTelemetryNodeIdentifier;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.ui.TwinColSelect;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HideDevopsTelemetriesPanel extends ConfigPanel {

	private TwinColSelect telemetrySelect;
	private List<String> allTelemetries;
	private List<String> hiddenTelemetries;

	public HideDevopsTelemetriesPanel() {
		this.init();
	}

	@Override
	protected void buildContent(VerticalLayout verticalLayout) {
		verticalLayout.setSpacing(true);
		// Has to run before the select is built, since both lists feed it.
		this.loadTelemetries();
		this.telemetrySelect = new TwinColSelect((String) null, this.allTelemetries);
		this.telemetrySelect.setLeftColumnCaption("Displayed telemetries");
		this.telemetrySelect.setRightColumnCaption("Hidden telemetries");
		this.telemetrySelect.setSizeFull();
		// The select's value is the set shown in the right column, so the currently hidden names
		// start out there.
		this.telemetrySelect.setValue(this.hiddenTelemetries);
		verticalLayout.addComponent(this.telemetrySelect);
		verticalLayout.setExpandRatio(this.telemetrySelect, 1.0f);
	}

	private void loadTelemetries() {
		this.allTelemetries = Lists.newArrayList();
		this.hiddenTelemetries = Lists.newArrayList();
		try {
			for (CustomTelemetryNodeIdentifier customTelemetryNodeIdentifier : this.getAgentService().getTelemetryService().getCustomTelemetryNodeIdentifiers()) {
				// Only Devops-type identifiers are offered; every other type is skipped.
				if (customTelemetryNodeIdentifier.getType() != CustomTelemetryNodeIdentifier.Type.DEVOPS) continue;
				this.allTelemetries.add(customTelemetryNodeIdentifier.getName());
			}
			// Hidden telemetries are added to the full list as well, so they appear as choices
			// alongside the displayed ones.
			for (String string : this.getAgentService().getHiddenTelemetries()) {
				this.allTelemetries.add(string);
				this.hiddenTelemetries.add(string);
			}
		} catch (RemoteException remoteException) {
			WebApplication.handleError(remoteException);
		}
		Collections.sort(this.allTelemetries);
		Collections.sort(this.hiddenTelemetries);
	}

	private AgentService getAgentService() {
		return WebApplication.getInstance().getAgentService();
	}

	@Override
	protected String getTitle() {
		return "Hide Devops telemetries";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("hide.svg", "Hide selected Devops telemetries", "Telemetries that have been added with the @Telemetry annotation in your code can be hidden if they are no longer required.");
	}

	@Override
	protected String getWidth() {
		return "60em";
	}

	@Override
	public void save() {
		super.save();
		// Names in the right column map to false and every other name maps to true; with all {a,
		// b, c} and b selected, the map is {b=false, a=true, c=true}.
		Set<String> set = Sets.newHashSet(this.allTelemetries);
		Set<String> set2 = this.getSelectedTelemetries();
		Map<String, Boolean> hashMap = Maps.newHashMap();
		for (String string : set2) {
			hashMap.put(string, false);
			set.remove(string);
		}
		for (String string : set) {
			hashMap.put(string, true);
		}
		try {
			this.getAgentService().updateTelemetryVisibility(hashMap);
		} catch (RemoteException remoteException) {
			WebApplication.handleError(remoteException);
		}
	}

	private Set<String> getSelectedTelemetries() {
		return (Set) this.telemetrySelect.getValue();
	}
}
