/*
 * Coordinates named sets of beans for one CrudView. The constructor adds add-set and save-set
 * commands to the view and keeps the save command enabled only while the view has items. showAdd
 * and showSave each build a fresh SetSelector before opening their dialog; hasSet, saveSet and
 * importItems all use that latest selector, so one of the two must run first. Storing goes through
 * the application's set service, followed by a change event for the set type.
 */
package com.torrenex.web.sets;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.shared.events.SetListener;
import com.torrenex.web.AppContext;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.torrenex.web.crud.CrudView;
import com.vaadin.data.Container;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class SetManager<T extends AbstractXmlBean, S extends AbstractSet<T>> {

	/**
	 * Subclasses build the set to store under the given name from the view's current item list.
	 */
	protected abstract S createSet(String name, Collection<T> items);

	private CrudView<T> view;

	/**
	 * Null until showAdd or showSave runs; each call replaces it with a new table.
	 */
	private SetSelector<S> selector;

	private AddSetAction addAction;

	private SaveSetAction saveAction;

	protected SetManager(CrudView<T> view) {
		this.view = view;
		addCommand(addAction = new AddSetAction(this));
		addCommand(saveAction = new SaveSetAction(this));
		// Any change to the view's item set re-evaluates whether the save command is enabled.
		view.addItemSetListener(new Container.ItemSetChangeListener() {
			@Override
			public void containerItemSetChange(Container.ItemSetChangeEvent event) {
				updateSaveAction(view);
			}
		});
		// Initial evaluation, since no item-set event has fired yet.
		updateSaveAction(view);
	}

	public abstract String getId();

	public abstract String getDescription();

	public abstract String getEntityName(boolean plural);

	public abstract Collection<? extends S> loadSets() throws RemoteException;

	public abstract Class<S> getType();

	public void addSetListener(SetListener<S> listener) throws RemoteException {
		getApp().getEvents().addListener(listener);
	}

	public AddSetAction getAddAction() {
		return addAction;
	}

	public SaveSetAction getSaveAction() {
		return saveAction;
	}

	public CrudView<T> getView() {
		return view;
	}

	public SetSelector<S> getSelector() {
		return selector;
	}

	public void showAdd() {
		selector = new SetSelector<S>(this, true);
		new OpenSetPanel(this).showDialog();
	}

	public void showSave() {
		selector = new SetSelector<S>(this, false);
		new SaveSetPanel(this).showDialog();
	}

	public boolean hasSet(String name) {
		// Matches by toString with exact, case-sensitive equality, so a set is found only if its
		// string form equals the given name.
		for (AbstractSet<?> set : selector.getAllItems()) {
			if (set.toString().equals(name)) {
				return true;
			}
		}
		return false;
	}

	// sets with the same name are dropped before the new one is stored
	public void saveSet(String name) {
		// Iterates over a copy so the loop is unaffected if editBean changes the selector's list.
		for (S set : new ArrayList<S>(selector.getAllItems())) {
			if (set.toString().equals(name)) {
				selector.editBean(set);
			}
		}
		S set = createSet(name, view.getItemList());
		selector.addBean(set);
		selector.saveChanges();
	}

	protected AppContext getApp() {
		return AppContext.getInstance();
	}

	public void importItems(Object bean) {
		if (bean != null) {
			// The item id is turned back into a set bean; each member is marked unmodified and
			// then added to the view through saveBean, which subclasses may override.
			for (AbstractXmlBean item : selector.itemIdToBean(bean).getItems()) {
				item.resetModified();
				saveBean((T) item);
			}
		}
	}

	protected void saveBean(T item) {
		view.addBean(item);
	}

	private void addCommand(ShortcutCommand command) {
		view.addCommand(command);
	}

	private void updateSaveAction(CrudView<T> view) {
		saveAction.setEnabled(view.getAllItems().size() > 0);
	}

	/**
	 * Stores the sets of this kind on the server.
	 */
	public void saveSets(List<S> sets) throws RemoteException {
		// The set type selects the storage on the server; setChanged is then raised for that type
		// on the same event hub that addSetListener registers with.
		getApp().getSetService().saveSets(getType(), sets);
		getApp().getEvents().setChanged(getType());
	}
}
