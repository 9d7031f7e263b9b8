/*
 * Manages named TransactionDefSet collections of transaction defs for the TransactionDefSelector
 * it is built with. Sets are loaded from the app's config service and created from a name plus a
 * def collection. addUniqueDef passes a def on only when neither its automatic name nor its
 * display name is taken in the selector.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.data.config.sets.TransactionDefSet;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.sets.SetManager;

import java.rmi.RemoteException;
import java.util.Collection;

public class TransactionDefSetSelector extends SetManager<TransactionDef, TransactionDefSet> {

	public TransactionDefSetSelector(CrudView view) {
		super(view);
	}

	@Override
	protected TransactionDefSet createSet(String name, Collection<TransactionDef> bookmarks) {
		return new TransactionDefSet(name, bookmarks);
	}

	@Override
	protected void addUniqueDef(TransactionDef def) {
		boolean automatic = true;
		// The view must be a TransactionDefSelector or the cast fails. The automatic name is
		// checked with automatic true, and the display name with false.
		if (!((TransactionDefSelector) getView()).isNameTaken(def.getAutomaticName(), def, automatic) && !((TransactionDefSelector) getView()).isNameTaken(def.getDisplayName(), def, !automatic)) {
			super.addUniqueDef(def);
		}
	}

	@Override
	public String getId() {
		return "The business transactions in the selected set will be added to the JVM group config.";
	}

	@Override
	public String getDescription() {
		return "You can add saved business transaction sets to other JVM group configs.";
	}

	@Override
	public String getEntityName(boolean plural) {
		return plural ? "business transaction sets" : "business transaction set";
	}

	@Override
	public Collection<? extends TransactionDefSet> loadSets() throws RemoteException {
		return getApp().getConfigService().getTransactionDefSets();
	}

	@Override
	public Class<TransactionDefSet> getType() {
		return TransactionDefSet.class;
	}
}
