/*
 * A wizard step that hosts a TransactionDefSelector for the current GroupConfig and serves its
 * defs as a TransactionDefProvider. createComponent must run before onShow, onAdvance or
 * getTransactionDefs, since each of them uses transactionSelector. On advancing, pending edits are
 * applied, ids are assigned to the rebuilt def list, and then the base advance runs. The step is
 * enabled only for non-root configs whose recording context has transactionSettings.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.TransactionDefProvider;
import com.torrenex.agent.config.transactions.TransactionSettings;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.crud.BeanActionHandler;
import com.torrenex.web.config.recording.RecordingConfigContext;
import com.vaadin.ui.Component;

import java.util.List;

public class TransactionsTab extends BeanActionHandler<GroupConfig> implements TransactionDefProvider {

	public static final String TRANSACTIONS_CAPTION = "Transactions";

	private TransactionDefSelector transactionSelector;
	private RecordingConfigContext recordingConfig;

	public TransactionsTab(RecordingConfigContext recordingConfig) {
		this.recordingConfig = recordingConfig;
	}

	@Override
	protected Component createComponent() {
		transactionSelector = new TransactionDefSelector(getCurrentBean());
		return transactionSelector;
	}

	@Override
	public String getCaption() {
		return TRANSACTIONS_CAPTION;
	}

	@Override
	public void onShow() {
		super.onShow();
		transactionSelector.refreshTable();
	}

	@Override
	public boolean onAdvance() {
		applyChanges();
		// getTransactionDefs goes through getItemList, so sub-def lists are rebuilt from the tree
		// before ids are assigned.
		TransactionSettings.assignIds(getTransactionDefs());
		return super.onAdvance();
	}

	@Override
	public List<TransactionDef> getTransactionDefs() {
		return transactionSelector.getItemList();
	}

	@Override
	public boolean isEnabled() {
		return !((GroupConfig) getBeanSource().getBean()).isRoot() && recordingConfig.hasSetting("transactionSettings");
	}

	@Override
	public String getStepKey() {
		return "transactionSettings";
	}

}
