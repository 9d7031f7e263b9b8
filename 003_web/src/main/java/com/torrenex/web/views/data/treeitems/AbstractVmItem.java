package com.torrenex.web.views.data.treeitems;

import com.torrenex.agent.nodes.VmNode;
import com.torrenex.web.table.tree.TreeTable;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.locator.VmLocator;

/**
 * Base item for a VM node, providing a value for the VM column
 * and a [show] link for the node. 
 */
public abstract class AbstractVmItem extends SampleTreeItem {

    /** Property name for the VM column in the table. */
    public static final String VM_KEY = "vm";
    
    /** Key of the [show] link. */
    private static final String SHOW_KEY = "show";
    
    /** The node for which this item is defined. */
    private VmNode node;
    
    /** VM host name for this node. */
    private String location;
    
    /** The label of this item. */
    private String label;

    /**
     * Create new item.
     * 
     * @param node The node for which this item is defined.
     * @param includeLocation True if location should be included in caption. 
     * @param location The location to use.
     */
    protected AbstractVmItem(VmNode node, boolean includeLocation, String location) {
        // formatLabel is called from this constructor, so overrides run before the subclass's own
        // fields are assigned and must use only their arguments.
        super(node.getTime());
        this.node = node;
        this.location = location;
        
        label = formatLabel(node, includeLocation);
    }
    
    @Override
    protected boolean isVisibleByDefault() {
    	return true;
    }
    
    /**
     * Format the label for this item.
     * 
     * @param vm The node for which this item is defined.
     * @param includeLocation True if location should be included in caption. 
     * @return A name composed of the given information.
     */
    protected String formatLabel(VmNode vm, boolean includeLocation) {
        // E.g. name "app" and location "host1" give "app [host1]". The caption uses
        // vm.getLocation(), not the location passed to the constructor.
        return (includeLocation)
                ? vm.getName() + " [" + vm.getLocation() + "]"
                : vm.getName();
    }
    
    @Override
    protected Object getPropertyValue(Object colKey) {
        if (VM_KEY.equals(colKey)) {
            // A null location is shown as "[local]" in the VM column.
            if (location == null) {
                return "[local]";
            }
            return location;
        }
        return super.getPropertyValue(colKey);
    }
    
    @Override
    public String getKey() {
        return label;
    }
    
    /**
     * The count comes from the node, not from accumulated children.
     */
    @Override
    public long getSampleCount() {
        return node.getSampleCount();
    }
    
    @Override
    public void appendTo(StringBuilder sb) {
        super.appendTo(sb);
        appendLink(sb, "[show]", SHOW_KEY);
    }
    
    /**
     * The [show] link opens a VmLocator for this item's label and the node's probe type.
     */
    @Override
    public void describe(String propertyKey, TreeTable table) {
        super.describe(propertyKey, table);
        if (propertyKey.equals(SHOW_KEY)) {
            new VmLocator(getKey(), ProbeType.findByProbeType(node.getProbeTypeName())).show();
        }
    }
}
