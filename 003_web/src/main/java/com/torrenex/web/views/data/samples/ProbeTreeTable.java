/*
 * Tree table of recorded probe counts, grouped by source. showProbes turns a collection of probe
 * groups into a two-level tree and hands the root to the base table: one host row per group, with
 * one typed row per entry beneath it. Each level is told whether its siblings come from more than
 * one source name. Rows live in a SampleCountTable container, whose count column is formatted
 * here, and the most recently shown probes feed the exporter.
 */
package com.torrenex.web.views.data.samples;

import com.common.util.text.TextUtils;
import com.google.common.collect.Sets;
import com.torrenex.agent.probes.ProbeEntry;
import com.torrenex.agent.probes.ProbeGroup;
import com.torrenex.common.export.ProbeExporter;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.table.tree.RootNode;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.base.Formats;
import com.torrenex.web.views.export.Exportable;
import com.torrenex.web.views.data.treeitems.AbstractVmItem;
import com.torrenex.web.views.data.treeitems.HostTreeItem;
import com.torrenex.web.views.data.treeitems.TypedTreeItem;
import com.vaadin.data.Property;

import java.util.Collection;
import java.util.Set;

public class ProbeTreeTable extends TreeTable implements Exportable {

    public static final String TABLE_ID = "probeTreeTable";
    private ProbeType config;
    private Collection<ProbeGroup> probes;

    public ProbeTreeTable(ProbeType config) {
        this.config = config;
        configureTable();
    }

    public ProbeType getConfig() {
        return config;
    }

    public void showProbes(Collection<ProbeGroup> probes) {
        // Kept for getExporter, which exports the most recently shown collection.
        this.probes = probes;
        RootNode rootNode = new RootNode(getNodeIdPrefix());
        addProbeRows(probes, rootNode);
        setRootNode(rootNode, false);
    }

    private void addProbeRows(Collection<ProbeGroup> serverProbes, RootNode rootNode) {
        // ProbeGroup values are passed in as ProbeEntry here, so the host level uses the same
        // source-name test as the entries below it.
        boolean multipleHosts = hasMultipleSources(serverProbes);
        for (ProbeGroup host : serverProbes) {
            HostTreeItem hostItem = new HostTreeItem(host, multipleHosts);
            rootNode.addChild(hostItem);
            Collection<ProbeEntry> probeItems = host.getEntries();
            // A group with a null entry list still gets a host row, just with no children.
            if (probeItems != null) {
                addChildProbes(probeItems, hostItem, host.getLocalVmName());
            }
        }
    }

    private void addChildProbes(Collection<ProbeEntry> serverProbes, AbstractVmItem vmItem, String localVmName) {
        boolean multipleVms = hasMultipleSources(serverProbes);
        for (ProbeEntry serverProbe : serverProbes) {
            vmItem.addChild(new TypedTreeItem(serverProbe, multipleVms, localVmName));
        }
    }

    // True if the entries come from more than one distinct source
    private boolean hasMultipleSources(Collection<? extends ProbeEntry> serverWrappers) {
        // Collects distinct source names. Names A, A, B give a set of size 2, so the result is
        // true. Empty input or all-equal names give false, and a null name counts as one distinct
        // value.
        Set<Object> namesSeen = Sets.newHashSet();
        for (ProbeEntry probe : serverWrappers) {
            namesSeen.add(probe.getSourceName());
        }
        return namesSeen.size() > 1;
    }

    @Override
    protected void configureTable() {
        setColumnCollapsingAllowed(true);
        super.configureTable();
        setSortContainerPropertyId("time");
        setSortAscending(false);
    }

    @Override
    protected String getTableId() {
        return TABLE_ID;
    }

    @Override
    protected TreeContainer createRowProvider() {
        return new SampleCountTable();
    }

    @Override
    protected void addColumns() {
        addFlaggedColumnWithRatio("name", "Name", 1, true);
        addColumnWithWidth("vm", "VM", 200);
        addFlaggedColumnWithWidth("time", "Time", 400, true);
        addColumnWithWidth("count", "Count", 120);
    }

    @Override
    protected Object getItemIdProperty() {
        return "name";
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
        if ("count".equals(colId)) {
            // The cast relies on SampleCountTable declaring the count property as Long.
            return Formats.formatCount((Long) property.getValue());
        }
        else {
            return super.formatPropertyValue(rowId, colId, property);
        }
    }

    @Override
    public Exporter getExporter() {
        return new ProbeExporter(probes, config.getProbeType());
    }

    @Override
    public String getFileBaseName() {
        // Prefixes "sample" to the capitalized config id to form the export file name.
        return "sample" + TextUtils.capitalize(config.getId());
    }

}
