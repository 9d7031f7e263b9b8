/*
 * Window for picking a transaction, filled by a TransactionChooserTree built from this list's
 * getTransactions. It belongs to one TransactionChooser, forbids an empty selection and lets items
 * be selected.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.ItemWindow;

import java.util.Set;

public abstract class TransactionList extends ItemWindow implements ItemListener {
	private TransactionChooser chooser;
	private boolean loaded = false;
	
	protected TransactionList(TransactionChooser chooser) {
		super(null);
		this.chooser = chooser;
	}

	public abstract Set<TransactionInfo> getTransactions();
	
	public TransactionChooser getChooser() {
		return chooser;
	}
	
	@Override
	protected ItemContainer createContainer() {
		return new TransactionChooserTree(this);
	}

	@Override
	protected String getItemName(boolean plural) {
		return plural ? "transactions" : "transaction";
	}

	@Override
	protected boolean isNullSelectionAllowed() {
		return false;
	}
	
	/**
	 * Re-loads the transactions list on each display after the first one
	 */
	@Override
	public void show() {
		// The first show uses the items the tree filled when it was built. Later shows reload so
		// changes in getTransactions appear. The loaded flag is set only after showing.
		if (loaded) {
			getContainer().reload();
		}
		super.show();
		loaded = true;
	}

	@Override
	protected boolean isSelectable() {
		return true;
	}
}
