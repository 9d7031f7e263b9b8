package com.torrenex.web.views.data.calltree;

import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;

/**
 * The transaction trees as they were recorded: each node with its nested transactions.
 */
@SuppressWarnings("serial")
public class CallTreeView extends TransactionTreeView {

	public CallTreeView(ViewEnvironment environment) {
		super("Call Tree", environment);
		postConstruct();
	}

	@Override
	protected String getKeyPrefix() {
		return "callTree";
	}
}
