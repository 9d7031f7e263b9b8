/*
 * Single-column bean table listing saved sets for a SetManager. Loading, storing, bean class and
 * entity names are all delegated to the manager, and only the name column is shown, sorted by
 * name, 15em high. With single true, as in the add-set dialog, multi-select is switched off; the
 * save dialog builds it with single false.
 */
package com.torrenex.web.sets;

import com.torrenex.agent.config.base.AbstractXmlBean;
import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.torrenex.web.beantable.SimpleBeanTable;
import com.vaadin.data.Property;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public class SetSelector<S extends AbstractSet<? extends AbstractXmlBean>> extends SimpleBeanTable {

	public static final String ID = "setSelector";

	private static final String NAME = "name";

	private SetManager<?, S> manager;

	private boolean single;

	public SetSelector(SetManager<?, S> manager, boolean single) {
		this.manager = manager;
		this.single = single;
		// build runs after manager and single are assigned, because the overridden hooks below
		// read both.
		build();
	}

	@Override
	public String getSettingsKey() {
		return "sets";
	}

	@Override
	protected String getSortProperty() {
		return NAME;
	}
	
	protected void setupTable(BeanHtmlTable<S> table) {
		super.setupTable(table);
		table.setColumnHeader(NAME, getEntityName(false));
		table.setHeight("15em");
		table.setVisibleColumns(new Object[] { NAME });
		if (single) {
			table.setMultiSelect(false);
		}
	}

	@Override
	protected void setupTable(Table table) {
		// The generic Table hook forwards to the typed overload above through a raw cast.
		setupTable((BeanHtmlTable) table);
	}

	@Override
	protected void configureLayout(VerticalLayout panel) {
		super.configureLayout(panel);
		panel.setMargin(false);
		setCaption("Saved " + getEntityName(true));
	}

	public String getPropertyStyle(S itemId, String propertyId, Property property) {
		if (NAME.equals(propertyId)) {
			// For the name column the cell's own value becomes the style string; other columns use
			// the superclass style.
			return property.getValue().toString();
		} else {
			return super.getPropertyStyle(itemId, propertyId, property);
		}
	}

	@Override
	public String getSelectorId() {
		return ID;
	}

	@Override
	protected Collection<? extends S> loadItems() throws RemoteException {
		return manager.loadSets();
	}

	@Override
	protected void storeItems(List collection) throws RemoteException {
		// The raw list from the table is passed on unchecked to saveSets as a list of sets.
		manager.saveSets(collection);
	}

	@Override
	public Class<S> getBeanClass() {
		return manager.getType();
	}

	@Override
	public String getEntityName(boolean plural) {
		return manager.getEntityName(plural);
	}

	

	@SuppressWarnings("unchecked")
	public List<S> getAllItems() {
		// The item list is cast unchecked to a list of set beans; SetManager walks it in hasSet
		// and saveSet.
		return (List<S>) getItemList();
	}

	@SuppressWarnings("unchecked")
	public S itemIdToBean(Object itemId) {
		// Converts a table item id, such as the one SetSelectionForm stores, into its set bean
		// through toBean.
		return (S) toBean(itemId);
	}
}
