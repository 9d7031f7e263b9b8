/*
 * Puts a toolbar action that hands the single selected item to the selector's
 * addPolicySpecialization.
 */
package com.torrenex.web.config.recording.transactions.actions;

import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.transactions.TransactionDefSelector2;

/**
 * Adds a policy specialization to the selected business transaction definition.
 */
public class PolicySubDefAction extends ToolbarAction {

	public static final String ID = "policySubDefAction";

	private final TransactionDefSelector2 selector;

	public PolicySubDefAction(TransactionDefSelector2 selector) {
		super(ID, "Specialize", "Add a policy specialization to the selected business transaction", Icons.FILTER);
		this.selector = selector;
	}

	@Override
	public void run() {
		// With no selected item or with several, the action does nothing, since a specialization
		// is added to exactly one definition.
		if (selector.getSelectedItems().size() == 1) {
			selector.addPolicySpecialization(selector.getSelectedItems().iterator().next());
		}
	}
}
