package com.torrenex.web.views.data.treeitems;

import com.torrenex.agent.nodes.VmNode;
import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.vaadin.server.Resource;

/**
 * Tree item for a VM node, labelled and shown with the icon of its probe type.
 */
public class TypedTreeItem extends AbstractVmItem implements IconProvider {

	/** Access to full VM data. */
	private VmNode node2;

	/**
	 * Creates a new tree item for the given node.
	 * 
	 * @param vm The VM node used to configure this item.
	 * @param includeLocation Indicates if the location should be assumed part of the name.
	 * @param location The location to use.
	 */
	public TypedTreeItem(VmNode vm, boolean includeLocation, String location) {
		// formatLabel runs inside this call, before node2 is set, so the override uses its vm
		// argument.
		super(vm, includeLocation, location);
		this.node2 = vm;
	}
	
	@Override
	public Resource getIcon() {
		// Returns null when no probe type matches the node's probe type name.
		ProbeType probeType = findRecordingType(node2);
		if (probeType != null) {
			return probeType.getIcon();
		}
		return null;
	}
	
	@Override
	protected String formatLabel(VmNode vm, boolean includeLocation) {
		// With a known probe type the label gets a prefix, e.g. "<type>: app [host1]"; otherwise
		// it is left as is.
		ProbeType recordingType = findRecordingType(vm);
		if (recordingType != null) {
			return recordingType.toString() + ": " + super.formatLabel(vm, includeLocation);
		}
		return super.formatLabel(vm, includeLocation);
	}

	private ProbeType findRecordingType(VmNode vm) {
		String probeTypeName = vm.getProbeTypeName();
		return ProbeType.findByProbeType(probeTypeName);
	}
}
