/*
 * Supplies the action links shown beside transaction tree items and routes clicks on them.
 * appendTreeNodeText and appendRowText write link markup into a StringBuilder with action names as
 * keys; formatTreeNodeText and formatRowText later receive those names and dispatch them. Remote
 * call, remote origin and method sample actions go to a TransactionTreeNavigator found in the
 * component hierarchy of the action context. Time-line actions, keyed by a
 * TransactionTreeValueType name, go to the enclosing TransactionTreeChart. The enabled checks all
 * return true here and serve as switches that subclasses can override.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.ShowTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNavigator;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNode;
import com.torrenex.web.views.data.tree.TransactionRow;
import com.vaadin.ui.Component;

import java.util.Set;

public class TransactionTreeActions extends TransactionTreeSorter {

	private static final String SHOW_REMOTE_CALL = "showRemoteCall";

	private static final String SHOW_REMOTE_ORIGIN = "showRemoteOrigin";

	private static final String METHOD_SAMPLES = "methodSamples";

	public TransactionTreeActions() {
		initContainer();
	}

	public boolean isRemoteCallEnabled() {
		return true;
	}

	public boolean isRemoteOriginEnabled() {
		return true;
	}

	public boolean isMethodSamplesEnabled() {
		return true;
	}

	@Override
	public void appendTreeNodeText(final StringBuilder string, final TransactionTreeNode node) {
		TransactionTree transactionTree = node.getTransactionTree();
		Set callSites = transactionTree.getCallSites();

		// Remote call link only when the tree has at least one call site; a null set counts as
		// none.
		if (isRemoteCallEnabled() && callSites != null && !callSites.isEmpty()) {
			TreeActions.appendLink(string, "[show remote call]", SHOW_REMOTE_CALL, node.getItemId(), "important-link");
		}
		if (isRemoteOriginEnabled() && transactionTree.isExecutionSite()) {
			TreeActions.appendLink(string, "[show remote origin]", SHOW_REMOTE_ORIGIN, node.getItemId(), "important-link");
		}
		// Method samples and time-line links are offered only for transaction types that are not
		// remote.
		if (isMethodSamplesEnabled() && !node.getTransactionTree().getTransactionType().isRemote()) {
			TreeActions.appendLink(string, "[method samples]", METHOD_SAMPLES, node.getItemId());
			addTimeLineActions(string, node);
		}
	}

	@Override
	public void appendRowText(final StringBuilder string, final TransactionRow node) {
		addTimeLineActions(string, (AbstractTreeItem) node);
	}

	protected void addTimeLineActions(final StringBuilder string, final AbstractTreeItem node) {
		// time lines are only offered for top-level items
		if (getParent(node) == null && isTimeLinesEnabled()) {
			TreeActions.appendGroupStart(string, "[time lines]");
			for (TransactionTreeValueType valueType : TransactionTreeValueType.values()) {
				// Each value type becomes one link keyed by its enum name, which handleItemAction
				// turns back into the value type through getByName.
				TreeActions.appendLink(string, "Show a time line of " + valueType.toString().toLowerCase(), null, valueType.name(),
						node.getItemId());
			}
			TreeActions.appendGroupEnd(string);
		}
	}

	protected boolean isTimeLinesEnabled() {
		return true;
	}

	@Override
	public void formatTreeNodeText(final String actionName, final TransactionTreeNode node, final ItemAction context) {
		TransactionTree tree = node.getTransactionTree();

		// Unmatched names fall through to handleItemAction, so time-line keys work for tree nodes
		// as well as for plain rows.
		switch (actionName) {

		case SHOW_REMOTE_CALL:
			findTreeActions(context).onShowRemoteCall(tree);
			return;

		case SHOW_REMOTE_ORIGIN:
			findTreeActions(context).onShowRemoteOrigin(tree);
			return;

		case METHOD_SAMPLES:
			findTreeActions(context).onMethodSamples(tree);
			return;

		}
		handleItemAction(actionName, node, context);
	}

	@Override
	public void formatRowText(final String actionName, final TransactionRow item, final ItemAction context) {
		handleItemAction(actionName, (AbstractTreeItem) item, context);
	}

	protected void handleItemAction(final String actionName, final AbstractTreeItem item, final ItemAction context) {
		// Names that match no value type are ignored.
		TransactionTreeValueType valueType = TransactionTreeValueType.getByName(actionName);

		if (valueType != null) {
			// Looks up the nearest enclosing chart, starting from the context component.
			TransactionTreeChart<?> timeline = Dialogs.findAncestor(context, TransactionTreeChart.class);
			timeline.showTimeLine(item, valueType);
		}
	}

	@Override
	public ProbeType createDetailView(final Component source, final ShowTreeItem showTreeItem) {
		// Delegates to the navigator found above the source component.
		TransactionTreeNavigator actions = findTreeActions(source);
		return actions.createDetailView(showTreeItem);
	}

	private TransactionTreeNavigator findTreeActions(final Component actionContext) {
		return Dialogs.findInHierarchy(actionContext, TransactionTreeNavigator.class);
	}

}
