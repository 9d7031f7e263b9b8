/*
 * Tree table of threshold violations, sorted by violation count, highest first. populate makes one
 * top-level row per threshold whose telemetry type is known. Under each such row it walks the
 * group hierarchy of the same data. A group row is added only where that group has stats for the
 * threshold, and VMs become leaf rows the same way. The finished tree replaces the old one in a
 * single setRoot call.
 */
package com.torrenex.web.views.data.threshold;

import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.data.vmdata.VM;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.AppContext;
import com.torrenex.web.table.tree.RootNode;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.data.threshold.item.GroupViolationItem;
import com.torrenex.web.views.data.threshold.item.ViolationItem;
import com.torrenex.web.views.data.threshold.item.ViolationVmItem;
import com.shared.data.threshold.ViolationStats;

import java.util.Map;

public class ThresholdTreeTable extends TreeTable {
    public static final String ID = "thresholdTreeTable";

    public ThresholdTreeTable() {
        setupTable();
    }

    @Override
    protected String getTableId() {
        return ID;
    }

    @Override
    protected void setupTable() {
        super.setupTable();
        // The default sort is on the count column and descending.
        setSortContainerPropertyId(ViolationItem.COUNT);
        setSortAscending(false);
    }

    @Override
    protected TreeContainer createContainer() {
        return new ThresholdTreeContainer();
    }

    @Override
    protected void addColumns() {
        addColumn(ViolationItem.NAME, "Telemetry Threshold", 1f);
        addColumn(ViolationItem.COUNT, "Violation Count", 150, true);
    }

    @Override
    protected Object getHierarchyColumn() {
        return ViolationItem.NAME;
    }

    public void populate(Group<Map<ThresholdIdentifier, ViolationStats>> data) {
        // A fresh root is filled first and set at the end, so the old tree stays until the new one
        // is complete.
        RootNode root = new RootNode(getTreeContainer());
        ViolationItem infoItem;
        for (Map.Entry<ThresholdIdentifier, ViolationStats> topData : data.getData().entrySet()) {
            ThresholdIdentifier id = topData.getKey();
            // The telemetry type is looked up by the combined id; thresholds with no known type
            // are left out of the tree.
            TelemetryType telemtry = AppContext.getInstance().getTelemetryTypes().get(id.getTelemetryIdentifier().getCombinedId());

            if (telemtry != null) {
                String name;
                if (id.getCustomName() == null) {
                    name = telemtry.getName();
                } else {
                    // A custom name is shown together with the type, for example "High load [CPU
                    // Load]".
                    name = id.getCustomName() + " [" + telemtry.getName() + "]";
                }

                infoItem = new ViolationItem(name, topData.getValue().count);
                root.addChild(infoItem);
                populateChildren(infoItem, data, id);
            }
        }
        setRoot(root);
    }

    private void populateChildren(TreeNode parent, Group<Map<ThresholdIdentifier, ViolationStats>> data, ThresholdIdentifier id) {
        for (Map.Entry<VmIdentifier, Group<Map<ThresholdIdentifier, ViolationStats>>> e : data.getGroupChildren().entrySet()) {
            String name = e.getKey().getName();            
            Group<Map<ThresholdIdentifier, ViolationStats>> childGroup = e.getValue();
            // Each child group is checked only for the threshold being built.
            ViolationStats violationData = childGroup.getData().get(id);
            
            GroupViolationItem infoItem = null;
            if (violationData != null) {
                long violationCount = violationData.count;
                infoItem = new GroupViolationItem(name, violationCount);
                parent.addChild(infoItem);
            } 
            // The recursion descends through every child group.
            populateChildren(infoItem, childGroup, id);
        }

        // VMs held directly by this group become leaf rows, again only when they have stats for
        // the threshold.
        for (Map.Entry<VM, Map<ThresholdIdentifier, ViolationStats>> e : data.getVmDataMap().entrySet()) {
            String name = e.getKey().getName();
            Map<ThresholdIdentifier, ViolationStats> vmData = e.getValue();
            ViolationStats violationData = vmData.get(id);
            if (violationData != null) {
                long violationCount = violationData.count;
                ViolationVmItem infoItem = new ViolationVmItem(name, violationCount);
                parent.addChild(infoItem);
            }
        }
    }
}
