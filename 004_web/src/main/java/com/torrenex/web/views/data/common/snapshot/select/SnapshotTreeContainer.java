/*
 * Supplies the tree for the snapshot picker. Each snapshot that the owning window returns becomes
 * an item at level 1. Its label is the formatted date and time joined by '#', followed by the VM
 * name in parentheses when showVmName is set. Sorting is switched off in init, and the same '#' is
 * reported through getSeparator. After the items are added, every node is expanded and then passed
 * to a visitor that clears its collapsed flag.
 */
package com.torrenex.web.views.data.common.snapshot.select;

import com.torrenex.data.snapshot.Snapshot;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.entries.ListEntry;
import com.torrenex.web.common.selection.HierarchyRow;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.widgets.TreeUtils;
import com.vaadin.data.Container;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class SnapshotTreeContainer extends ItemContainer {

	private static final char SEPARATOR = '#';
	
	private SnapshotSelectWindow window;
	protected boolean showVmName;

	public SnapshotTreeContainer(SnapshotSelectWindow window, boolean showVmName) {
		this.window = window;
		this.showVmName = showVmName;
		// init runs only after window and showVmName are assigned, since population reads both.
		init();
	}

	@Override
	protected void init() {
		super.init();
		
		setSortEnabled(false);
	}

	protected SnapshotSelectWindow getWindow() {
		return window;
	}

	@Override
	protected Object getRootData() {
		return null;
	}

	@Override
	protected void populate() {
		addSnapshotItems();
		expandAll();
		
		// The visitor's leave marks each visited item as not collapsed. Its hasChildren treats
		// only items that carry data as having children.
		applyVisitor(new TreeUtils.TreeVisitorAdapter() {
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				SnapshotTreeContainer.this.setCollapsed(itemId, false);
			}

			public boolean hasChildren(Object itemId, Container.Hierarchical hierarchical) {
				return ((MethodItem)itemId).getData() != null;
			}
		});
	}

	protected void addSnapshotItems() {
		Collection<Snapshot> snapshots = getWindow().getSnapshots();
		// A null list, which the window returns when the remote call fails, leaves the tree empty.
		if (snapshots == null) {
			return;
		}
		for (Snapshot snapshot : snapshots) {
			// The snapshot itself is stored as the item's data, which SnapshotSelection and
			// deleteItem later cast back to Snapshot.
			addItem(snapshotLabel(snapshot), 1, snapshot); 
		}
	}

	protected String snapshotLabel(Snapshot snapshot) {
		StringBuilder sb = new StringBuilder();
		// For a pool VM the label reads "<date>#<time> (<VM name>)"; otherwise it is only
		// "<date>#<time>".
		appendTimestamp(sb, snapshot.getTimestamp());
		if (showVmName) {
			sb.append(" (");
			sb.append(snapshot.getVm().getName());
			sb.append(")");
		}
		return sb.toString();
	}

	protected void appendTimestamp(StringBuilder sb, long timestamp) {
		Calendar cal = Calendar.getInstance();
		// Turns the epoch milliseconds into a Date; the time zone of the resulting text is
		// whatever the context's date and time formats apply.
		cal.setTimeInMillis(timestamp);
		Date date = cal.getTime();
		sb.append(WebApplication.getContext().getDateFormat().format(date));
		sb.append(SEPARATOR);
		sb.append(WebApplication.getContext().getTimeFormat().format(date));
	}

	@Override
	public char getSeparator() {
		return SEPARATOR;
	}

	@Override
	protected void addEntries(List<ListEntry> entries, MethodItem item) {
		// Adds the window's hierarchy row, when there is one, to the entries of every item; the
		// item argument itself is not consulted.
		HierarchyRow hierarchyRow = window.getHierarchyRow();
		if (hierarchyRow != null) {
			entries.add(hierarchyRow);
		}
	}

}
