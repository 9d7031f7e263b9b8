/*
 * Shows the transaction tree limited to its top-level web transactions, with everything they
 * called still below them. hasData reports whether any child of the root has the type WEB.
 * populate copies just those children under a fresh root and passes the result, with the original
 * cursor and percentage, to the inherited populate.
 */
package com.torrenex.web.views.data.enduser;

import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeModel;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;

/**
 * The requests that end users made: the web transactions at the top of the trees, with what they
 * called.
 */
@SuppressWarnings("serial")
public class EndUserMonitoringView extends TransactionTreeView {

	public EndUserMonitoringView(ViewEnvironment environment) {
		super("End User Monitoring", environment);
		postConstruct();
	}

	@Override
	protected String getKeyPrefix() {
		return "endUser";
	}

	@Override
	protected boolean hasData(TransactionTreeData data) {
		return data.getRoot().children().stream().anyMatch(this::isEndUserRequest);
	}

	@Override
	protected void populate(RowCollection rows, TransactionTreeData data, TransactionTreeModel<TransactionTreeData> model) {
		TransactionTree requests = new TransactionTree();
		// Each kept child brings its whole subtree with it, while every non-web top-level tree is
		// left out entirely.
		data.getRoot().children().stream().filter(this::isEndUserRequest).forEach(requests.children()::add);
		super.populate(rows, new TransactionTreeData(data.getCursor(), requests, data.getPercentage()), model);
	}

	private boolean isEndUserRequest(TransactionTree tree) {
		return tree.getTransactionType() == TransactionType.WEB;
	}
}
