/*
 * Shows one checkbox per probe type saying whether it is recorded, with extra option controls
 * under a probe when it has any, and writes the choices back into the RecordingOptions it was
 * built with. The constructor seeds the boxes from the stored probe configs; save builds fresh
 * configs from the boxes, replaces the whole config map and stores the JDBC resolve flag.
 * Subclasses add options through the two protected hooks.
 */
package com.torrenex.web.config.recording.probes;

import com.google.common.collect.Maps;
import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.torrenex.agent.config.recording.RecordingOptions;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.EnumMap;

public class ProbePanel extends Panel {
	
	public static final String PANEL_ID = "probePanel";
	public static final String JDBC_RESOLVE_CHECKBOX_ID = "jdbcResolveStatementsCheckbox";
	private RecordingOptions options;
	/**
	 * Gets one entry per ProbeType in the constructor; save walks its keys in enum order.
	 */
	private EnumMap<ProbeType, CheckBox> probeBoxes = new EnumMap<>(ProbeType.class);
	private CheckBox jdbcResolveCheckbox;

	public ProbePanel(RecordingOptions ro) {
		setId(PANEL_ID);
		this.options = ro;
		// Built before the probe loop because addProbeOptionControls places it under the JDBC
		// probe.
		jdbcResolveCheckbox = new CheckBox("Resolve non-prepared statements separately", ro.isJdbcResolveStatements());
		jdbcResolveCheckbox.setId(JDBC_RESOLVE_CHECKBOX_ID);
		VerticalLayout layout = new VerticalLayout();
		layout.setSpacing(true);
		layout.addComponent(new Label("Recorded probes:"));
		for (ProbeType type: ProbeType.values()) {
			addProbeControls(type, layout);
		}
		addStyleName("light");
		setContent(layout);
		setSizeFull();
	}

	private void addProbeControls(ProbeType type, VerticalLayout layout) {
		// Each probe type needs an existing config in the options, since its record flag seeds the
		// checkbox and the details visibility.
		ProbeConfig pc = options.getProbeConfigs().get(type.getProbe());
		CheckBox probeBox = new CheckBox(type.toString(), pc.isRecord());
		probeBox.setId(type.getProbeName());
		probeBox.setImmediate(true);
		probeBoxes.put(type, probeBox);
		layout.addComponent(probeBox);
		VerticalLayout detailsLayout = createProbeDetails(type, pc);
		// the details only show while the probe is recorded
		if (detailsLayout.getComponentCount() > 0) {
			layout.addComponent(detailsLayout);
			probeBox.addValueChangeListener((Property.ValueChangeListener)e -> detailsLayout.setVisible(probeBox.getValue()));
		}
	}

	private VerticalLayout createProbeDetails(ProbeType type, ProbeConfig pc) {
		VerticalLayout layout = new VerticalLayout();
		layout.setStyleName("left-inset");
		addProbeOptionControls(layout, type);
		// The initial visibility matches the stored record flag; afterwards the listener in
		// addProbeControls keeps it in step with the checkbox.
		layout.setVisible(pc.isRecord());
		return layout;
	}

	protected void addProbeOptionControls(VerticalLayout layout, ProbeType type) {
		if (type == ProbeType.JDBC) {
			layout.addComponent(jdbcResolveCheckbox);
		}
	}
	
	public void save() {
		EnumMap<TorrenexProbe, ProbeConfig> probeConfigs = Maps.newEnumMap(TorrenexProbe.class);
		for (ProbeType type: probeBoxes.keySet()) {
			// Each save starts from the probe's default config, so only the record flag and
			// anything applyProbeOption sets come from the panel.
			ProbeConfig pc = type.createRecordingOptions();
			applyProbeOption(type, pc);
			probeConfigs.put(type.getProbe(), pc);
		}
		options.setProbeConfigs(probeConfigs);
		options.setJdbcResolveStatements(jdbcResolveCheckbox.getValue());
	}

	protected void applyProbeOption(ProbeType type, ProbeConfig pc) {
		pc.setRecord(probeBoxes.get(type).getValue());
	}
	
}
