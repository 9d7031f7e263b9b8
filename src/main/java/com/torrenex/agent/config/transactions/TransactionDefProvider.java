package com.torrenex.agent.config.transactions;

import java.util.List;

/**
 * Gives the business transaction definitions that a page is editing.
 */
public interface TransactionDefProvider {

	List<TransactionDef> getTransactionDefs();
}
