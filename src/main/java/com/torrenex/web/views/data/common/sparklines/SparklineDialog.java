/*
 * A configuration panel for choosing which telemetry types get sparklines, from every type in the
 * application's telemetry type map. The two-column select is filled from that map and starts with
 * a copy of the selection's current types. Captions come from the selection's own name for a type.
 * Applying writes the chosen types back to the selection in the order the select lists them.
 */
package com.torrenex.web.views.data.common.sparklines;

import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.ui.TwinColSelect;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Chooses the telemetry types that sparklines are shown for, from all that the server records.
 */
@SuppressWarnings("serial")
public class SparklineDialog extends ConfigPanel {

	public static final String TYPE_SELECT_ID = "sparklineTypes";

	private final SparklineTypeSelection selection;
	private TwinColSelect typeSelect;

	public SparklineDialog(SparklineTypeSelection selection) {
		// The selection is assigned before init, so any call into buildContent during init can
		// read it for the captions and initial value.
		this.selection = selection;
		init();
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		typeSelect = new TwinColSelect(null, WebApplication.getInstance().getTelemetryTypeMap().values());
		typeSelect.setId(TYPE_SELECT_ID);
		typeSelect.setLeftColumnCaption("Available " + selection.getCaption(true));
		typeSelect.setRightColumnCaption("Shown " + selection.getCaption(true));
		typeSelect.setWidth("100%");
		// The select gets its own copy of the list, so moving items in the dialog does not change
		// the selection's list before apply.
		typeSelect.setValue(new ArrayList<>(selection.getSelectedTypes()));
		layout.addComponent(typeSelect);
	}

	@Override
	protected String getTitle() {
		return "Configure Sparklines";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("browse.svg", "Select " + selection.getCaption(true), "Sparklines are shown for the selected " + selection.getCaption(true));
	}

	@Override
	protected String getWidth() {
		return "40em";
	}

	/**
	 * The chosen types in the order of all types.
	 */
	@Override
	public void apply() {
		// The chosen values are checked against the select's item ids in item order, so the result
		// follows the order of all types rather than the order in which they were picked; with
		// items A, B, C and C then A chosen, the result is [A, C].
		Collection<?> chosen = (Collection<?>) typeSelect.getValue();
		List<TelemetryType> types = new ArrayList<>();
		for (Object type : typeSelect.getItemIds()) {
			if (chosen.contains(type)) {
				types.add((TelemetryType) type);
			}
		}
		selection.setSelectedTypes(types);
		// The selection is updated before the panel's own apply runs.
		super.apply();
	}
}
