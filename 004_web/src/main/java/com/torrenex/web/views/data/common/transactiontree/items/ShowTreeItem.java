/*
 * Labeled tree item with a show action that opens a detail window built by the owning tree model.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.transactiontree.TransactionDetailWindow;

public class ShowTreeItem extends LabeledTreeItem {

	private static final String SHOW_ACTION = "show";

	public ShowTreeItem(final String label, final long time, final long count) {
		super(label, time, count);
	}

	@Override
	public void addTreeItemActions(final StringBuilder string) {
		super.addTreeItemActions(string);
		// The link is keyed "show", which handleAction matches.
		appendAction(string, "[show]", SHOW_ACTION);
	}

	@Override
	public void handleAction(final String actionName, final ItemAction context) {
		super.handleAction(actionName, context);
		if (actionName.equals(SHOW_ACTION)) {
			// The tree model builds the detail view from the context component, and the window is
			// titled with this item's label.
			ProbeType detailView = getTreeModel().createDetailView(context, this);
			TransactionDetailWindow window = new TransactionDetailWindow(getLabel(), detailView);
			window.open();
		}
	}

}
