/*
 * Base for Grids backed by an ItemContainer of copyable items, where subclasses define the columns
 * and the flags through hook methods. Subclasses call configure after construction to apply those
 * hooks. setItems then syncs the container with a new list, updating matching items in place so
 * the existing rows stay.
 */
package com.torrenex.web.common.widgets;

import com.torrenex.web.common.data.CopyableItem;
import com.torrenex.web.common.data.container.ItemContainer;
import com.vaadin.data.Container;
import com.vaadin.ui.Grid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DynamicBeanGrid<T extends CopyableItem, C extends ItemContainer<T>> extends Grid {
	protected DynamicBeanGrid(C container) {
		super(container);
	}
	/**
	 * defineColumns runs first so that the resizable and sortable flags reach every defined
	 * column.
	 */
	protected void configure() {
		setSizeFull();
		defineColumns();
		for (Column column : getColumns()) {
			if (!isResizable()) {
				column.setResizable(false);
			}
			if (!isSortable()) {
				column.setSortable(false);
			}
		}
		setId(getGridId());
		if (isNoSelect()) {
			addStyleName("no-select");
			setSelectionMode(SelectionMode.NONE);
		}
		if (hasLinkRows()) {
			addStyleName("link-rows");
		}
		setCellStyleGenerator(this::getCellStyle);
	}
	protected boolean hasLinkRows() {
		return false;
	}
	protected boolean isSortable() {
		return true;
	}
	protected boolean isResizable() {
		return false;
	}
	protected String getCellStyle(CellReference cell) {
		if (isLinkColumn(cell.getPropertyId())) {
			return "link";
		}
		return null;
	}
	protected boolean isLinkColumn(Object propertyId) {
		return false;
	}
	public C getBeanContainer() {
		return (C) super.getContainerDataSource();
	}
	protected abstract String getGridId();
	protected abstract void defineColumns();
	public void setItems(List<T> items) {
		ItemContainer<T> container = getBeanContainer();
		// A set for fast membership checks in the removal pass below.
		Set<T> items2 = new HashSet<>(items);
		// Existing items are updated in place, new ones added, missing ones removed
		for (T item : items) {
			T current = container.findItem(item);
			if (current != null) {
				current.copyFrom(item);
				
			} else {
				container.addItem(item);
			}
		}
		// Iterates a copy of the ids, since removeItem changes the container's ids during the
		// loop.
		for (T item : new ArrayList<>(container.getItemIds())) {
			if (!items2.contains(item)) {
				container.removeItem(item);
			}
		}
		container.setItemOrder(items);
		if (shouldRefreshOnSet()) {
			container.refresh();
		}
	}
	protected boolean shouldRefreshOnSet() {
		return false;
	}
	protected boolean isNoSelect() {
		return false;
	}
	/**
	 * Delegates to getBeanContainer, which reads super's data source, so this override never calls
	 * itself.
	 */
	@Override
	public Container.Indexed getContainerDataSource() {
		return getBeanContainer();
	}
}
