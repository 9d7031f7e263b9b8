/*
 * A tree select panel that lists every telemetry type the application knows as a flat, sorted list
 * of nodes showing only a name column. Only one node can be picked, and only a node whose memento
 * is a TelemetryType counts as selectable. The chosen node goes to the selection listener given to
 * the constructor.
 */
package com.torrenex.web.views.data.common.sparklines;

import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.WebApplication;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.HierarchyTreeTable;
import com.torrenex.web.tree.SelectionListener;
import com.torrenex.web.tree.TreeSelectPanel;

/**
 * Chooses one of the telemetry lines that the server records; the chosen node's memento is its
 * TelemetryType.
 */
public class TelemetryChooserDialog extends TreeSelectPanel {

	public TelemetryChooserDialog(SelectionListener selectionListener) {
		super(selectionListener);
		// The layout is built only after the superclass has stored the listener.
		buildLayout();
	}

	@Override
	protected HierarchyTreeTable createTree() {
		return new TelemetryTable();
	}

	@Override
	protected String getItemName(boolean plural) {
		return plural ? "telemetries" : "telemetry";
	}

	@Override
	protected boolean isMultiSelect() {
		return false;
	}

	@Override
	protected boolean isNodeSelectable(HierarchyNode node) {
		return node.getMemento() instanceof TelemetryType;
	}

	private static class TelemetryTable extends HierarchyTreeTable {

		TelemetryTable() {
			setupTable();
		}

		@Override
		protected void populate() {
			// Each node is named after its type and keeps the type as its memento, which is what
			// isNodeSelectable checks for.
			for (TelemetryType type : WebApplication.getInstance().getTelemetryTypes().values()) {
				addNode(type.getName(), 1, type);
			}
			sortNodes();
		}

		@Override
		public char getPathSeparator() {
			return '\0';
		}

		@Override
		protected void setupColumns() {
			super.setupColumns();
			// The superclass sets up its columns first; this call then keeps only the name column
			// visible.
			setVisibleColumns(NAME_PROPERTY);
		}
	}
}
