/*
 * Builds the tree table inside a TransactionList, with one item per transaction from the list,
 * carrying that transaction as its payload and its category icon. Only the name column is visible
 * and ten rows fit on a page. A reload keeps the previous selection and scrolls to it.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.web.common.tree.ItemContainer;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.recording.transactions.TransactionCategory;

public class TransactionChooserTree extends ItemContainer {
	private TransactionList chooser;

	public TransactionChooserTree(TransactionList chooser) {
		super(chooser.getItems());
		// The chooser must be stored before populateTree runs, because populateItems reads it.
		this.chooser = chooser;
		populateTree();
	}
	
	@Override
	public int getPageLength() {
		return 10;
	}

	@Override
	protected void populateItems() {
		for (TransactionInfo transaction : chooser.getTransactions()) {
			MethodItem item = addItem(transaction.getName(), 1, transaction);
			TransactionCategory category = TransactionCategory.findByType(transaction.getType());
			// Transactions whose type maps to no category get no icon rather than failing.
			if (category != null) {
				setItemIcon(item, category.getIcon());
			}
		}
		finishItems();
	}

	@Override
	public char getSearchChar() {
		return 0;
	}
	
	@Override
	protected void configureColumns() {
		super.configureColumns();
		setVisibleColumns(new Object[]{nameColumn});
	}
	
	@Override
	protected String getItemName() {
		return "Transaction";
	}

	@Override
	public void reload() {
		// The selection is captured before super.reload, which rebuilds the items. It is then
		// selected again and moved to the top of the visible page.
		MethodItem selectedItem = (MethodItem) getValue();
		super.reload();
		if (selectedItem != null) {
			setValue(selectedItem);
			setCurrentPageFirstItemId(selectedItem);
		}
	}
}
