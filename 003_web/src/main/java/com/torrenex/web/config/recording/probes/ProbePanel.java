/*
 * Builds a panel with one checkbox per ProbeType, each initialised from the record flag of that
 * probe's config in the given RecordingOptions. Below each checkbox is a details layout that is
 * only visible while the box is ticked. For JDBC, that layout holds an extra checkbox for
 * resolving statements. save rebuilds the whole probe config map from fresh configs carrying only
 * the record flags, then writes the JDBC flag back to the same options object.
 */
package com.torrenex.web.config.recording.probes;

import com.google.common.collect.Maps;
import com.torrenex.agent.config.recording.TorrenexProbe;
import com.torrenex.agent.config.recording.ProbeConfig;
import com.torrenex.agent.config.recording.RecordingOptions;
import com.torrenex.web.components.SpacerLabel;
import com.vaadin.data.Property;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import java.util.EnumMap;

public class ProbePanel extends Panel {

    public static final String PANEL_ID = "probePanel";
    public static final String JDBC_RESOLVE_CHECKBOX_ID = "jdbcResolveStatementsCheckbox";
    /**
     * Filled in addProbeRow for every ProbeType. save iterates its keys in enum order.
     */
    private EnumMap<ProbeType, CheckBox> probeBoxes = new EnumMap<ProbeType, CheckBox>(ProbeType.class);
    private RecordingOptions recordingOptions;
    private CheckBox resolveStatementsBox;

    public ProbePanel(RecordingOptions recordingOptions) {
        setId(PANEL_ID);
        this.recordingOptions = recordingOptions;
        
        // Created before the rows are built, because addJdbcOptions places it inside the JDBC
        // details layout.
        resolveStatementsBox = new CheckBox("Resolve non-prepared statements separately", recordingOptions.isJdbcResolveStatements());
        resolveStatementsBox.setId(JDBC_RESOLVE_CHECKBOX_ID);
        
        VerticalLayout content = new VerticalLayout();

        Label head = new Label("Recorded probes:");
        content.addComponent(head);
        
        Component spacer = new SpacerLabel().smallText();
        content.addComponent(spacer);

        // Rows appear in the declaration order of ProbeType.
        for (ProbeType probeType : ProbeType.values()) {
            addProbeRow(probeType, content);
        }

        addStyleName("light");

        setContent(content);
        setSizeFull();
    }

    private void addProbeRow(final ProbeType probeType, VerticalLayout content) {
        // Assumes the options already hold a config for every probe. A missing entry would make
        // config null and fail on isRecord.
        final ProbeConfig config = (ProbeConfig) recordingOptions.getProbeConfigs().get(probeType.getProbe());
        final CheckBox checkBox = new CheckBox(probeType.toString(), config.isRecord());
        checkBox.setId(probeType.getProbeName());
        // Immediate mode sends each toggle to the server at once, so the listener below can show
        // or hide the details right away.
        checkBox.setImmediate(true);
        probeBoxes.put(probeType, checkBox);
        content.addComponent(checkBox);

        final Component detailsLayout = createDetailsLayout(probeType, config);
        content.addComponent(detailsLayout);
        
        checkBox.addValueChangeListener(new Property.ValueChangeListener() {
           
            public void valueChange(Property.ValueChangeEvent event) {
                // Keeps the details visibility in step with the box after construction.
                // createDetailsLayout sets the initial state.
                detailsLayout.setVisible((Boolean) checkBox.getValue());
                
            }
        });
    }

    private Component createDetailsLayout(ProbeType probeType, ProbeConfig config) {
        VerticalLayout layout = new VerticalLayout();
        layout.setStyleName("left-inset");
        
        addJdbcOptions(layout, probeType);
        
        // The initial visibility matches the stored record flag.
        layout.setVisible(config.isRecord());
        
        return layout;
    }
    
    

    /**
     * Protected hook. The base version only adds the resolve-statements box, and only for JDBC.
     */
    protected void addJdbcOptions(VerticalLayout layout, ProbeType probeType) {
        if (probeType == ProbeType.JDBC) {
            layout.addComponent(resolveStatementsBox);
        }
    }

    public void save() {
        // A new map replaces the old one entirely. Each config starts from
        // probeType.createRecordingOptions, so only the record flag is copied over from the UI.
        EnumMap<TorrenexProbe, ProbeConfig> newConfigs = Maps.newEnumMap(TorrenexProbe.class);
        for (ProbeType probeType : probeBoxes.keySet()) {
            ProbeConfig config = probeType.createRecordingOptions();
            applyProbeConfig(probeType, config);
            newConfigs.put(probeType.getProbe(), config);
        }
        recordingOptions.setProbeConfigs(newConfigs);
        recordingOptions.setJdbcResolveStatements((Boolean) resolveStatementsBox.getValue());
    }

    /**
     * Hook for subclasses that carry more settings per probe. The base version copies only the
     * checkbox state.
     */
    protected void applyProbeConfig(ProbeType probeType, ProbeConfig config) {
        config.setRecord((Boolean) probeBoxes.get(probeType).getValue());
    }

}
