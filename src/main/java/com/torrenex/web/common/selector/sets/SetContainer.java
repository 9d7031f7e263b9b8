package com.torrenex.web.common.selector.sets;

import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.WebApplication;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of the saved sets of one kind, as the server has them; added and removed sets are
 * saved with refresh().
 */
public class SetContainer<S extends AbstractSet<?>> extends Table {

	public static final String ID = "setTable";

	private final SetSupport<?, S, ?> support;
	private final List<S> sets = new ArrayList<>();

	public SetContainer(SetSupport<?, S, ?> support, boolean editing) {
		this.support = support;
		setId(ID);
		setWidth("100%");
		setPageLength(8);
		setSelectable(true);
		setImmediate(true);
		addContainerProperty("name", String.class, null);
		setColumnHeader("name", support.getItemLabel(false));
		load();
	}

	private void load() {
		sets.clear();
		removeAllItems();
		try {
			sets.addAll(support.findSets());
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
		for (S set : sets) {
			addItem(new Object[] { set.getName() }, set);
		}
	}

	public List<S> getSets() {
		return sets;
	}

	@SuppressWarnings("unchecked")
	public S getSet(Object itemId) {
		return (S) itemId;
	}

	public void addSet(S set) {
		sets.add(set);
	}

	public void removeSet(S set) {
		sets.remove(set);
	}

	/**
	 * Saves the sets on the server and shows them anew.
	 */
	public void refresh() {
		try {
			WebApplication.getInstance().getSetService().saveSets(support.getSetClass(), new ArrayList<>(sets));
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
		WebApplication.getInstance().getEvents().setChanged(support.getSetClass());
		load();
	}
}
