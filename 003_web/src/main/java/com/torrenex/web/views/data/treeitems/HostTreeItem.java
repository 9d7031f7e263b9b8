package com.torrenex.web.views.data.treeitems;

import com.torrenex.agent.nodes.HostVmNode;

/**
 * Tree item for a VM node that uses the node's host name as location.
 */
public class HostTreeItem extends AbstractVmItem {

    /**
     * Creates a new tree item for the given node.
     * 
     * @param vm The VM node used to configure this item.
     * @param includeLocation Indicates if the location should be assumed part of the name.
     */
    public HostTreeItem(HostVmNode vm, boolean includeLocation) {
        // The host name becomes the VM column value; a null host name is shown as "[local]".
        super(vm, includeLocation, vm.getHostName());
    }
}
