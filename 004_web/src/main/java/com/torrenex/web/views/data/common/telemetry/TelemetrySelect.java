/*
 * A drop-down of telemetry nodes that keeps the chosen node across reloads by matching
 * descriptions. addNode records each node's depth for indented captions. removeAllItems remembers
 * the selected node's description, and a later addNode with that description selects it again.
 * selectNode matches an existing item by description or defers the match the same way, and
 * ensureSelection falls back to the first item if nothing matched.
 */
package com.torrenex.web.views.data.common.telemetry;

import com.ejt.framework.util.StringUtil;
import com.torrenex.data.vmdata.TelemetryNode;
import com.vaadin.ui.NativeSelect;

import java.util.Map;
import java.util.WeakHashMap;

public class TelemetrySelect extends NativeSelect {

	public final static String SELECT_ID = "telemetrySelect";

	/**
	 * Weak keys let nodes that are no longer items be dropped without explicit removal.
	 * getItemCaption reads a depth here for each node item, so nodes must come in through addNode.
	 */
	private Map<TelemetryNode, Integer> depths = new WeakHashMap<TelemetryNode, Integer>();
	/**
	 * Description to select once a node with it is added; null when nothing is waiting.
	 */
	private String pendingDescription;

	public TelemetrySelect() {
		setNullSelectionAllowed(false);
		setImmediate(true);
		setId(SELECT_ID);
	}

	public TelemetryNode getSelectedNode() {
		Object value = getValue();
		if (value instanceof TelemetryNode) {
			return (TelemetryNode) value;
		}
		return null;
	}

	public void selectNode(TelemetryNode node) {
		if (node == null) {
			return;
		}
		for (Object item : getItemIds()) {
			if (item instanceof TelemetryNode) {
				if (((TelemetryNode) item).getDescription().equals(node.getDescription())) {
					setValue(item);
					return;
				}
			}
		}
		pendingDescription = node.getDescription();
	}

	public void addNode(TelemetryNode node, int depth) {
		depths.put(node, depth);
		addItem(node);
		// Only the first matching node is selected, because the pending description is cleared
		// right after.
		if (node.getDescription().equals(pendingDescription)) {
			pendingDescription = null;
			setValue(node);
		}
	}

	@Override
	public String getItemCaption(Object item) {
		if (item instanceof TelemetryNode) {
			TelemetryNode node = (TelemetryNode) item;
			Integer depth = depths.get(node);
			// Each level adds two dashes, so a node at depth 2 gets "----" in front of its
			// description.
			String prefix = StringUtil.repeat("--", depth.intValue());
			return prefix + node.getDescription();
		} else {
			return super.getItemCaption(item);
		}
	}

	@Override
	public boolean removeAllItems() throws UnsupportedOperationException {
		TelemetryNode node = getSelectedNode();
		if (node != null) {
			pendingDescription = node.getDescription();
		}
		return super.removeAllItems();
	}

	public void ensureSelection() {
		if (getSelectedNode() == null && !getItemIds().isEmpty()) {
			// Picks the first item in insertion order, which is the tree's root-most described
			// node when filled depth-first.
			setValue(getItemIds().iterator().next());
		}

	}
}
