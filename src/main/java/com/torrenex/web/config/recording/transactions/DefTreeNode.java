package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.web.common.selector.treetable.TreeLink;

/**
 * A row of the transaction definition tree that is no definition of its own: a transaction type
 * or a policy specialization.
 */
public abstract class DefTreeNode extends TransactionDef implements TreeLink {

	@Override
	public boolean isNamingActive() {
		return false;
	}
}
