/*
 * Tabbed display of one method sample. It always has a call tree tab and a hot spots tab, plus one
 * tab per probe type found in the sample's payloads. Each table sits in a LabeledWrapper and is
 * filled by a RemoteTask instead of directly. The tab sheet's refreshAll is called once the tabs
 * are in place. The export controller and client actions always act on whichever tab is selected,
 * and loadSampleData tries to keep the same kind of tab selected across reloads.
 */
package com.torrenex.web.views.data.samples;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.payload.Payload;
import com.torrenex.agent.probes.ProbeGroup;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.data.sampling.SampleData;
import com.torrenex.web.application.client.ClientActionListener;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.helpers.RemoteTask;
import com.torrenex.web.components.RefreshingTabSheet;
import com.torrenex.web.table.tree.LabeledWrapper;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.export.ExportController;
import com.torrenex.web.views.export.Exportable;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

public class SampleView extends CustomComponent implements ClientActionListener {
    public static final String CALL_TREE_TAB_CAPTION = "Call Tree";
    public static final String HOT_SPOTS_TAB_CAPTION = "Hot Spots";
    public static final String TAB_SHEET_ID = "sampleTabSheet";
    private static final Resource CALL_TREE_ICON = new ThemeResource("icons/tree_16.png");
    private static final Resource HOT_SPOTS_ICON = new ThemeResource("icons/hotspot_16.png");
    private RefreshingTabSheet tabSheet;
    /**
     * The call tree and hot spot tables are built once and reused; each populateTabs call only
     * recreates their wrappers and tasks.
     */
    private SampleCallTreeTable callTreeView;
    private SampleCallTreeTable hotSpotsView;
    private ExportController exportController;

    public SampleView(final SampleViewHost host, boolean initialExpandAll) {
        setSizeFull();
        tabSheet = new RefreshingTabSheet();
        tabSheet.setId(TAB_SHEET_ID);
        tabSheet.setSizeFull();

        callTreeView = new SampleCallTreeTable(initialExpandAll);
        hotSpotsView = new HotSpotTree(initialExpandAll);
        setCompositionRoot(tabSheet);

        // Exporter and file base name are resolved from the selected tab when an export is made,
        // so the selected tab's content must implement Exportable.
        exportController = new ExportController(host.getViewEnvironment()) {
            private Exportable selectedContent() {
                return (Exportable) ((LabeledWrapper) tabSheet.getSelectedTab()).getContent();
            }

            @Override
            protected Exporter createExporter() {
                return selectedContent().getExporter();
            }

            @Override
            protected String getFileBaseName() {
                return selectedContent().getFileBaseName();
            }

            // The host is told about the exporter only after the base configuration has been
            // applied to it.
            @Override
            protected void configure(Exporter exporter) {
                super.configure(exporter);
                host.onSampleSelected(exporter);
            }
        };
    }

    public ExportController getExportController() {
        return exportController;
    }

    /**
     * Removes every tab, including probe tabs, before adding the two tree tabs. loadSampleData
     * passes false because it calls refreshAll itself once its probe tabs are added.
     */
    public void populateTabs(final CallTreeNode tree, boolean update) {
        tabSheet.removeAllComponents();
        tabSheet.addTab(LabeledWrapper.create(callTreeView, true, new RemoteTask() {

            @Override
            public void execute() throws RemoteException {
                callTreeView.showCallTree(tree);
            }
        }), CALL_TREE_TAB_CAPTION, CALL_TREE_ICON);
        tabSheet.addTab(LabeledWrapper.create(hotSpotsView, true, new RemoteTask() {

            @Override
            public void execute() throws RemoteException {
                hotSpotsView.showCallTree(tree.getHotSpots());
            }
        }), HOT_SPOTS_TAB_CAPTION, HOT_SPOTS_ICON);
        if (update) {
            tabSheet.refreshAll();
        }
    }

    public void loadSampleData(SampleData sampleData) {
        // The selected table is saved before populateTabs removes the tabs, so a matching tab can
        // be selected again afterwards.
        LabeledWrapper selectedTab = (LabeledWrapper) tabSheet.getSelectedTab();
        TreeTable selectedTable = null;
        if (selectedTab != null) {
            selectedTable = selectedTab.getContent();
        }
        populateTabs(sampleData.getTree(), false);
        // Payloads are grouped by probe type, and payloads that match no type are dropped, so they
        // get no tab.
        final Multimap<ProbeType, ProbeGroup> probesByType = ArrayListMultimap.create();
        for (Payload probe : sampleData.getPayloads()) {
            ProbeType type = ProbeType.findByProbe(probe.getProbe());
            if (type != null) {
                probesByType.put(type, probe);
            }
        }
        List<ProbeType> probeTypes = Lists.newArrayList(probesByType.keySet());
        // Sorting uses ProbeType's natural order, so the tab order does not depend on the order of
        // the payloads.
        Collections.sort(probeTypes);
        for (final ProbeType type : probeTypes) {
            final ProbeTreeTable probeTable = new ProbeTreeTable(type);
            tabSheet.addTab(LabeledWrapper.create(probeTable, true, new RemoteTask() {

                @Override
                public void execute() throws RemoteException {
                    probeTable.showProbes(probesByType.get(type));
                }
            }), type.toString(), type.getIcon());
        }
        // restore the previously selected tab if an equivalent one still exists
        if (selectedTable != null) {
            for (Component tab : tabSheet) {
                LabeledWrapper tabWrapper = (LabeledWrapper) tab;
                if (isSameTab(selectedTable, tabWrapper)) {
                    tabSheet.setSelectedTab(tabWrapper);
                    break;
                }
            }
        }
        tabSheet.refreshAll();
    }

    /**
     * Two tabs match when their tables have the same class; probe tables must also share the same
     * config object by reference. For example, a selected call tree tab matches the new call tree
     * tab, while a probe tab with a different config object matches nothing.
     */
    private boolean isSameTab(TreeTable selectedTable, LabeledWrapper tabWrapper) {
        TreeTable tabTable = tabWrapper.getContent();
        if (tabTable.getClass() == selectedTable.getClass()) {
            if (selectedTable instanceof ProbeTreeTable) {
                ProbeTreeTable selectedProbeTable = (ProbeTreeTable) selectedTable;
                ProbeTreeTable tabProbeTable = (ProbeTreeTable) tabTable;
                if (selectedProbeTable.getConfig() != tabProbeTable.getConfig()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void clientSideAction(String actionId, int itemId) {
        Component selectedTab = tabSheet.getSelectedTab();
        if (selectedTab instanceof ClientActionListener) {
            ((ClientActionListener) selectedTab).clientSideAction(actionId, itemId);
        }
    }
}
