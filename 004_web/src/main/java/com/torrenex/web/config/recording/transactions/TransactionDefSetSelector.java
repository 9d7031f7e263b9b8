/*
 * Lets saved sets of business transactions be applied to the parent selector's definitions,
 * loading the sets from the set context's settings store. Each definition from a set goes through
 * addTransaction, which passes it on only if no definition of the same type in the parent already
 * uses its automatic name or its display name; clashing ones are skipped without notice. The
 * parent selector must be a TransactionDefSelector2, since addTransaction casts it.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.data.config.sets.TransactionDefSet;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.sets.AbstractSetSelector;

import java.rmi.RemoteException;
import java.util.Collection;

public class TransactionDefSetSelector extends AbstractSetSelector<TransactionDef, TransactionDefSet> {

	public TransactionDefSetSelector(SelectorEvents parentSelector) {
		super(parentSelector);
	}

	protected TransactionDefSet createSet(String name, Collection<TransactionDef> items) {
		return new TransactionDefSet(name, items);
	}

	protected void addTransaction(TransactionDef def) {
		// The automatic name is checked first, then the display name, and both must be free.
		if (!((TransactionDefSelector2) getParentSelector()).hasDuplicateName(def.getAutomaticName(), def, true)) {
			if (!((TransactionDefSelector2) getParentSelector()).hasDuplicateName(def.getDisplayName(), def, false)) {
				super.addTransaction(def);
			}
		}
	}

	@Override
	public String getHelpText() {
		return "The business transactions in the selected set will be added to the JVM group config.";
	}

	@Override
	public String getAddHelpText() {
		return "You can add saved business transaction sets to other JVM group configs.";
	}

	@Override
	public String getItemsName(boolean plural) {
		return plural ? "business transaction sets" : "business transaction set";
	}

	@Override
	public Collection<? extends TransactionDefSet> loadItems() throws RemoteException {
		return getSetContext().getSettingsStore().getSets();
	}

	@Override
	public Class<TransactionDefSet> getItemClass() {
		return TransactionDefSet.class;
	}

	@Override
	protected void addTransaction(AbstractXmlBean d) {
		addTransaction((TransactionDef) d);
	}

	@Override
	protected AbstractSet newSet(String name, Collection items) {
		return createSet(name, items);
	}

}
