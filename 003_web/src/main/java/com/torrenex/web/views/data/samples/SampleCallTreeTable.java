/*
 * Tree table that renders a server call tree of samples, with method and time columns.
 * showCallTree walks the tree recursively into a new root, turning nodes with certain dot-prefixed
 * marker names into special rows and all others into method rows. For a backtrace root, each
 * top-level node stays a visible row and its descendants are grouped under a cumulated backtraces
 * row. Rows are filtered through a package filter search bar, and the most recently shown tree is
 * what the exporter writes.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.common.export.CallTreeExporter;
import com.torrenex.common.export.base.Exporter;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.PathNode;
import com.torrenex.web.ui.search.SearchBar;
import com.torrenex.web.table.tree.RootNode;
import com.torrenex.web.table.tree.TreeContainer;
import com.torrenex.web.table.tree.TreeNode;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.views.export.Exportable;
import com.torrenex.web.views.data.packagefilter.PackageFilter;
import com.torrenex.web.views.data.treeitems.CumulatedBacktracesItem;
import com.torrenex.web.views.data.treeitems.FilteredTimeItem;
import com.torrenex.web.views.data.treeitems.JvmItem;
import com.torrenex.web.views.data.treeitems.MethodTreeItem;
import com.torrenex.web.views.data.treeitems.PolicyViolationItem;
import com.torrenex.web.views.data.treeitems.SampleTreeItem;
import com.torrenex.web.views.data.treeitems.SamplingThresholdItem;
import com.vaadin.data.Property;

public class SampleCallTreeTable extends TreeTable implements Exportable {

    public static final String TABLE_ID = "samplesTreeTable";
    /**
     * When true, nodes named .below are shown as ordinary method rows instead of sampling
     * threshold rows.
     */
    private boolean showBelow;
    private CallTreeNode serverTree;

    public SampleCallTreeTable(boolean showBelow) {
        this.showBelow = showBelow;
        configureTable();
    }

    @Override
    protected SearchBar<?> createDataSource() {
        return new PackageFilter(this);
    }

    @Override
    protected boolean removeIntermediateNodes() {
        // Read from user settings on every call, so a settings change applies without rebuilding
        // the table.
        return AppContext.getInstance().getSettingsService().getPackageSearchSettings().isRemoveIntermediateNodes();
    }

    @Override
    protected String getTableId() {
        return TABLE_ID;
    }

    @Override
    protected void configureTable() {
        setColumnCollapsingAllowed(true);
        super.configureTable();
        setSortContainerPropertyId("time");
        setSortAscending(false);
    }

    @Override
    protected void addColumns() {
        addFlaggedColumnWithRatio("name", "Method", 1, true);
        addFlaggedColumnWithWidth("time", "Time", 400, true);
    }

    @Override
    protected Object getItemIdProperty() {
        return "name";
    }

    public void showCallTree(CallTreeNode serverTree) {
        // Kept for getExporter.
        this.serverTree = serverTree;
        RootNode rootNode = new RootNode(getNodeIdPrefix());
        // Backtrace roots get the grouped layout; any other node is expanded directly under the
        // root.
        if (serverTree instanceof CallTreeNode.BacktraceRoot) {
            addRootChildren(serverTree, rootNode);
        }
        else {
            addChildren(serverTree, rootNode);
        }
        setRootNode(rootNode, false);
    }

    /**
     * Top-level nodes are forced visible. A node with children gets one CumulatedBacktracesItem
     * that holds its whole subtree, while a leaf gets no group row.
     */
    private void addRootChildren(CallTreeNode node, TreeNode rootNode) {
        for (CallTreeNode serverNode : node.children()) {
            SampleTreeItem mainNode = createNode(serverNode);
            mainNode.setVisible(true);
            rootNode.addChild(mainNode);
            if (serverNode.getChildCount() > 0) {
                CumulatedBacktracesItem cumulatedNode = new CumulatedBacktracesItem();
                mainNode.addChild(cumulatedNode);
                addChildren(serverNode, cumulatedNode);
            }
        }
    }

    /**
     * Depth-first: each row is added before its subtree, and recursion depth equals tree depth. It
     * is protected so subclasses can reuse it.
     */
    protected void addChildren(CallTreeNode node, TreeNode treeNode) {
        for (CallTreeNode serverNode : node.children()) {
            SampleTreeItem item = createNode(serverNode);
            treeNode.addChild(item);
            if (serverNode.getChildCount() > 0) {
                addChildren(serverNode, item);
            }
        }
    }

    /**
     * The row type is chosen by exact name match in this order, and any other name becomes a
     * MethodTreeItem. For example, .below becomes a MethodTreeItem when showBelow is true.
     */
    private SampleTreeItem createNode(CallTreeNode serverNode) {
        String name = serverNode.getName();
        if (name.equals(".policy_detection")) {
            return new PolicyViolationItem(serverNode.getTime());
        }
        else if (name.equals(".filtered")) {
            return new FilteredTimeItem(serverNode.getTime());
        }
        else if (name.equals(".below") && !showBelow) {
            return new SamplingThresholdItem(serverNode.getTime());
        }
        else if (name.equals(".remote_vm")) {
            return new JvmItem(serverNode.getDescription(), serverNode.getTime());
        }
        else {
            return new MethodTreeItem(serverNode);
        }
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
        // Threshold rows show an empty time cell regardless of their stored time.
        if ("time".equals(colId) && getItem(rowId) instanceof SamplingThresholdItem) {
            return "";
        }
        else {
            return super.formatPropertyValue(rowId, colId, property);
        }
    }

    @Override
    protected PathNode createRowInfo(Object itemId) {
        return new PathNode(null);
    }

    @Override
    public Exporter getExporter() {
        // getCallTreeId is protected, so a subclass can export the tree under a different id.
        return new CallTreeExporter(getCallTreeId(), serverTree);
    }

    protected String getCallTreeId() {
        return "callTree";
    }

    @Override
    public String getFileBaseName() {
        return "sampleCallTree";
    }

    @Override
    protected TreeContainer createRowProvider() {
        return new SampleItemContainer();
    }

}
