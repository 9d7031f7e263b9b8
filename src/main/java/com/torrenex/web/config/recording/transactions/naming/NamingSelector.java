package com.torrenex.web.config.recording.transactions.naming;

import com.torrenex.agent.config.transactions.TransactionNaming;
import com.torrenex.web.common.selector.base.Selector;
import com.torrenex.web.config.recording.transactions.filter.TransactionFilter;

/**
 * The naming page of a business transaction definition: the names are built from a prefix and the
 * parts of the invocation that the subclass offers.
 */
public class NamingSelector extends Selector<TransactionNaming> {

	private TransactionFilter filter;

	public void setFilter(TransactionFilter filter) {
		this.filter = filter;
	}

	public TransactionFilter getFilter() {
		return filter;
	}

	@Override
	protected void buildFields() {
		bindField("prefix", createOptionalTextField("Name prefix", "A text put before each name"));
		addParts();
	}

	protected void addParts() {
	}

	@Override
	public String getSettingsKey() {
		return "transactionNaming";
	}
}
