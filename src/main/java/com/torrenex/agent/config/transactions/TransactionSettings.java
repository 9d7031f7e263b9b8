package com.torrenex.agent.config.transactions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.OverridableSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The business transaction definitions of a group, in matching order.
 */
public class TransactionSettings extends OverridableSettings {

	private List<TransactionDef> transactionDefs = new ArrayList<>();

	/**
	 * Gives each definition and each policy specialization without an id a new one, above all ids
	 * in use.
	 */
	public static void assignIds(List<TransactionDef> defs) {
		List<Bean> beans = new ArrayList<>();
		for (TransactionDef def : defs) {
			beans.add(def);
			beans.addAll(def.getPolicySubDefs());
		}
		long maxId = 0;
		for (Bean bean : beans) {
			if (bean.getId() != null) {
				maxId = Math.max(maxId, bean.getId());
			}
		}
		for (Bean bean : beans) {
			if (bean.getId() == null) {
				bean.setId(++maxId);
			}
		}
	}

	public List<TransactionDef> getTransactionDefs() {
		return transactionDefs;
	}

	public void setTransactionDefs(List<TransactionDef> transactionDefs) {
		this.transactionDefs = changed("transactionDefs", this.transactionDefs, transactionDefs);
	}
}
