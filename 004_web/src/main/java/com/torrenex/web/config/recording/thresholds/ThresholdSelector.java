/*
 * Shows the thresholds of one group config as an editable table and writes the edited list back to
 * that config. The list is read from and written to the config's threshold settings, and new rows
 * start as empty Threshold objects. The bound columns are rendered through ThresholdBound so that
 * each value gets its unit label. Configuring the table also creates a ThresholdSetSelector bound
 * to this selector, and its save and load buttons are then added to the toolbar.
 */
package com.torrenex.web.config.recording.thresholds;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.config.thresholds.Threshold;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.common.selector.editor.Selector;
import com.torrenex.web.common.selector.table.ContainerTableSelector;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.config.common.telemetry.TelemetryTypeLookup;
import com.vaadin.data.Property;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public class ThresholdSelector extends ContainerTableSelector {

    public static final String THRESHOLD_SELECTOR = "thresholdSelector";

    private GroupConfig groupConfig;

    private ThresholdSetSelector thresholdSetSelector;

    /**
     * groupConfig is assigned before init() runs, because loadThresholds and saveThresholds read
     * it.
     */
    public ThresholdSelector(GroupConfig groupConfig) {
        this.groupConfig = groupConfig;
        init();
    }

    @Override
    public String getSettingsKey() {
        return "thresholds";
    }

    @Override
    protected String getHint() {
        return null;
    }

    @Override
    protected Selector<Threshold> createItemContainer() {
        return new ThresholdItemContainer();
    }

    protected Threshold newThreshold() {
        return new Threshold();
    }

    @Override
    public String getId() {
        return THRESHOLD_SELECTOR;
    }

    @Override
    protected Collection<? extends Threshold> loadThresholds() throws RemoteException {
        return groupConfig.getThresholdSettings().getThresholds();
    }

    /**
     * Writes back only when the selector reports changes, so an untouched list leaves the group
     * config's threshold settings as they were.
     */
    @Override
    protected void saveThresholds(List thresholdList) throws RemoteException {
        if (isModified()) {
            groupConfig.getThresholdSettings().setThresholds(thresholdList);
        }
    }

    @Override
    public Class<Threshold> getBeanType() {
        return Threshold.class;
    }

    @Override
    public String getItemName(boolean plural) {
        return plural ? "thresholds" : "threshold";
    }

    @Override
    protected boolean supportsAdd() {
        return true;
    }

    /**
     * thresholdSetSelector is only assigned in configureTable, so the table must be configured
     * before the toolbar is built, or these calls fail on null.
     */
    @Override
    protected void buildToolbar(Toolbar toolbar) {
        super.buildToolbar(toolbar);
        toolbar.addSeparator();
        toolbar.add(thresholdSetSelector.getSaveSetButton());
        toolbar.add(thresholdSetSelector.getLoadSetButton());
    }

    protected void configureTable(SelectorHtmlTable<Threshold> table) {
        super.configureTable(table);

        table.setColumnHeader("telemetryIdentifier", "Telemetry");
        table.setColumnHeader("lowerBound", "Lower Bound");
        table.setColumnWidth("lowerBound", 120);
        table.setColumnHeader("upperBound", "Upper Bound");
        table.setColumnWidth("upperBound", 120);

        table.setVisibleColumns(new Object[] { "telemetryIdentifier", "lowerBound", "upperBound" });
        // A new set selector is created on each call, and this selector is passed to it as its
        // events source.
        thresholdSetSelector = new ThresholdSetSelector(this);
    }

    /**
     * The telemetry column shows a display name rather than the raw identifier. The bound columns
     * go through formatBound, and any other property uses the inherited rendering.
     */
    public String getColumnValue(Threshold threshold, String propertyId, Property value) {
        if ("telemetryIdentifier".equals(propertyId)) {
            return TelemetryTypeLookup.getDisplayName(threshold);
        } else if ("lowerBound".equals(propertyId)) {
            return formatBound(value, threshold, ThresholdBound.LOWER_BOUND);
        } else if ("upperBound".equals(propertyId)) {
            return formatBound(value, threshold, ThresholdBound.UPPER_BOUND);
        }
        return super.getColumnValue(threshold, propertyId, value);
    }

    // Renders the bound value followed by its unit label; empty when the bound is disabled.
    private String formatBound(Property value, Threshold threshold, ThresholdBound bound) {
        if (bound.isEnabled(threshold)) {
            StringBuilder result = new StringBuilder();
            result.append(value.getValue());
            result.append(' ');
            // Example: a value of 500 whose telemetry unit labels the bound's unit level as "ms"
            // gives "500 ms". If the identifier has no known type, only "500 " with a trailing
            // space is returned.
            TelemetryType telemetryType = TelemetryTypeLookup.lookup(threshold.getTelemetryIdentifier());
            if (telemetryType != null) {
                result.append(telemetryType.getUnit().getLabel(bound.getUnitLevel(threshold)));
            }
            return result.toString();
        }
        return "";
    }

    @Override
    protected Bean createNewBean() {
        return newThreshold();
    }

    /**
     * These untyped overrides cast to the Threshold-specific versions, so the component passed in
     * must be a SelectorHtmlTable and the beans must be Threshold instances.
     */
    @Override
    protected void configureTable(Table table) {
        configureTable((SelectorHtmlTable) table);
    }

    @Override
    public String getColumnValue(Bean bean, String propertyId, Property value) {
        return getColumnValue((Threshold) bean, propertyId, value);
    }

    @Override
    protected void configureComponent(Component component) {
        configureTable((SelectorHtmlTable) component);
    }

}
