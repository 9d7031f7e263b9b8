/*
 * Names a list of business transaction definitions so it can be saved and later added to other
 * groups.
 */
package com.torrenex.data.config.sets;

import com.torrenex.agent.config.transactions.TransactionDef;

import java.util.Collection;

/**
 * A saved set of business transaction definitions.
 */
public class TransactionDefSet extends AbstractSet<TransactionDef> {

	public TransactionDefSet() {
	}

	public TransactionDefSet(String name, Collection<TransactionDef> items) {
		super(name, items);
	}
}
