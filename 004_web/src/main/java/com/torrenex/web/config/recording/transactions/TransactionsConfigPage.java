/*
 * Page for a group config's transaction settings, whose content is a TransactionDefSelector2 built
 * in createContent; refresh and getTransactionDefs use that selector, so createContent must run
 * first. On advancing, the selection is saved and ids are assigned to the definitions read back
 * from the selector before the superclass decides.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.agent.config.transactions.TransactionDefProvider;
import com.torrenex.agent.config.transactions.TransactionSettings;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.common.selector.SelectorPanel;
import com.torrenex.web.config.recording.GroupSettingsForm;
import com.vaadin.ui.Component;

import java.util.List;

public class TransactionsConfigPage extends SelectorPanel<GroupConfig> implements TransactionDefProvider {
	public static final String CAPTION = "Transactions";
	private TransactionDefSelector2 transactionSelector;
	private GroupSettingsForm recordingConfig;
	
	public TransactionsConfigPage(GroupSettingsForm recordingConfig) {
		this.recordingConfig = recordingConfig;
	}

	@Override
	protected Component createContent() {
		transactionSelector = new TransactionDefSelector2(getGroup());
		return transactionSelector;
	}

	@Override
	public String getCaption() {
		return CAPTION;
	}
	
	@Override
	public void refresh() {
		super.refresh();
		transactionSelector.reload();
	}
	
	@Override
	public boolean onAdvance() {
		saveSelection();
		// getTransactionDefs folds the sub def nodes back into their definitions, so ids are
		// assigned on the rebuilt list.
		TransactionSettings.assignIds(getTransactionDefs());
		return super.onAdvance();
	}
	
	@Override
	public List<TransactionDef> getTransactionDefs() {
		return transactionSelector.getTransactionDefs();
	}
	
	@Override
	public boolean isVisible() {
		// Shown only for non-root groups, and only while the settings form reports the
		// transactionSettings key as unused.
		return !getSelection().getItem().isRoot() && recordingConfig.isGroupKeyUnused("transactionSettings");
	}
	
	@Override
	public String getKey() {
		return "transactionSettings";
	}

}
