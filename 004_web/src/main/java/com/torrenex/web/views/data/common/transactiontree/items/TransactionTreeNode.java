/*
 * Tree row wrapping one TransactionTree, taking its time and count at construction and forwarding
 * identifier, transaction info and policy type to it. Its label is the escaped transaction name
 * with an optional bold policy prefix, and its icon is picked from the transaction type's
 * category. Action markup and action handling are passed to the owning TransactionTreeSorter,
 * which decides which links appear and what they do.
 */
package com.torrenex.web.views.data.common.transactiontree.items;

import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.table.tree.IconProvider;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.transactions.TransactionCategory;
import com.vaadin.server.FontIcon;
import com.vaadin.server.Resource;

public class TransactionTreeNode extends AbstractTreeItem implements IconProvider, PolicyTypeHolder {

	private static final FontIcon VM_ICON = Icons.VM;

	private TransactionTree transactionTree;

	public TransactionTreeNode(final TransactionTree transactionTree) {
		// Time and count are primitive copies taken once, so later changes in the tree do not
		// reach this row.
		super(transactionTree.getTime(), transactionTree.getCount());
		this.transactionTree = transactionTree;
	}

	public TransactionTree getTransactionTree() {
		return transactionTree;
	}

	@Override
	public TransactionTreeIdentifier getIdentifier() {
		return transactionTree.getIdentifier();
	}

	@Override
	public TransactionInfo getTransactionInfo() {
		return transactionTree.getTransactionInfo();
	}

	@Override
	protected boolean hasPolicy() {
		return true;
	}

	@Override
	public TransactionPolicyType getPolicyType() {
		return transactionTree.getPolicyType();
	}

	@Override
	public String getLabel() {
		// The name is escaped so it can sit next to the bold markup added below.
		String label = TreeActions.escapeHtml(transactionTree.getName());
		// NORMAL policies get no prefix, and an empty prefix also leaves the bare name.
		if (transactionTree.getPolicyType() == TransactionPolicyType.NORMAL) {
			return label;
		}
		String prefix = getPolicyLabel();
		if (prefix.length() > 0) {
			return "<b>" + prefix + "</b>" + label;
		}
		return label;
	}

	private String getPolicyLabel() {
		TransactionPolicyType policyType = transactionTree.getPolicyType();
		// Error policies put the policy type string inside the prefix; other types use their own
		// label prefix.
		if (policyType == TransactionPolicyType.ERROR) {
			return "[Error: " + transactionTree.getPolicyTypeString() + "] ";
		}
		return policyType.getLabelPrefix();
	}

	@Override
	public Resource getIcon() {
		TransactionType transactionType = transactionTree.getTransactionType();
		if (transactionType != null) {
			// A known category decides the icon; otherwise remote, VM and call-without-transaction
			// types get the VM icon, and other or null types get none.
			TransactionCategory transactionCategory = TransactionCategory.findByType(transactionType);
			if (transactionCategory != null) {
				return transactionCategory.getIcon();
			} else if (transactionType.isRemote() || transactionType == TransactionType.VM
					|| transactionType == TransactionType.CALL_WITHOUT_TRANSACTION) {
				return VM_ICON;
			}
		}
		return null;
	}

	@Override
	public boolean isExpandable() {
		// Always expandable, unlike the base item.
		return true;
	}

	@Override
	public void addTreeItemActions(final StringBuilder string) {
		super.addTreeItemActions(string);
		getTreeModel().appendTreeNodeText(string, this);
	}

	@Override
	public void handleAction(final String actionName, final ItemAction context) {
		super.handleAction(actionName, context);
		getTreeModel().formatTreeNodeText(actionName, this, context);
	}

}
