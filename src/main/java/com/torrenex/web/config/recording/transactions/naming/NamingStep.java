package com.torrenex.web.config.recording.transactions.naming;

import com.torrenex.agent.config.transactions.TransactionNaming;
import com.torrenex.web.config.recording.transactions.DiscardAwareSelector;
import com.torrenex.web.config.recording.transactions.filter.TransactionFilter;

/**
 * The naming page, which is switched on by its check box and can't be set for discarded
 * transactions.
 */
public class NamingStep extends DiscardAwareSelector<TransactionNaming> {

	public NamingStep(NamingSelector naming, String caption, String description, String propertyId, TransactionFilter filter) {
		super(naming, caption, description, propertyId, filter);
	}
}
