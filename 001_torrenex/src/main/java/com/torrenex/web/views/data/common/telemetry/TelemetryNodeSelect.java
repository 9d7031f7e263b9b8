/*
 * Drop-down of telemetry nodes that shows each node indented by its tree depth and keeps the
 * selection by description across reloads. A description asked for through selectNode, or saved by
 * rememberSelection, stays pending until addNode adds a node with that description, and that node
 * is then selected.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.web.common.components.SelectBase;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public class TelemetryNodeSelect extends SelectBase<TelemetryNode> {
	public static final String ID = "telemetrySelect";
	
	/**
	 * Holds each node's depth as recorded by addNode, for use in captions. Weak keys let an entry
	 * drop out once its node is no longer referenced elsewhere.
	 */
	private Map<TelemetryNode, Integer> depths = new WeakHashMap<>();
	
	private String pendingDescription;

	public TelemetryNodeSelect() {
		setId(ID);
	}
	
	public void selectNode(TelemetryNode node) {
		if(node == null) {
			return;
		}
		
		// Matches on description rather than identity, so an equal node from a newer load selects
		// the item already in the list.
		for(TelemetryNode existingNode: getItemProvider().getItems()) {
			if(existingNode.getDescription().equals(node.getDescription())) {
				pendingDescription = null;
				setValue(existingNode);
				return;
			}
		}
		
		// Not added yet, select it as soon as a node with this description is added
		pendingDescription = node.getDescription();
	}
	
	public void addNode(TelemetryNode node, int depth) {
		depths.put(node, depth);
		addItem(node);
		
		// Check if we have a pendingDescription for this node and select it
		if(node.getDescription().equals(pendingDescription)) {
			pendingDescription = null;
			setValue(node);
		}
	}

	@Override
	protected String getItemCaption(TelemetryNode node) {
		return indentedCaption(node);
	}

	protected String indentedCaption(TelemetryNode node) {
		// Only nodes added through addNode have a depth here. For example, depth 2 and description
		// Heap give ----Heap.
		return "--".repeat(depths.get(node)) + node.getDescription();
	}

	@Override
	public void rememberSelection() {
		TelemetryNode selectedNode = getValue();
		if(selectedNode != null) {
			// Saved before the base call so that the next addNode of a node with the same
			// description selects it again.
			pendingDescription = selectedNode.getDescription();
		}
		super.rememberSelection();
	}
}
