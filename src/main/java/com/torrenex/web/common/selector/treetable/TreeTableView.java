package com.torrenex.web.common.selector.treetable;

import com.vaadin.data.Property;
import com.vaadin.server.Resource;
import com.vaadin.ui.HtmlTreeTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * The tree table of a selector whose items are beans: the selector gives the text of the cells and
 * the icons of the rows.
 */
public class TreeTableView<T> extends HtmlTreeTable {

	/**
	 * The text of a cell, or null for the default text.
	 */
	public interface CellSource extends Serializable {
		String getCellValue(Object itemId, Object propertyId, Property<?> property);
	}

	private CellSource cellSource;
	private Function<Object, Resource> iconSource;
	private Comparator<Object> order;

	public void setCellSource(CellSource cellSource) {
		this.cellSource = cellSource;
	}

	public void setIconSource(Function<Object, Resource> iconSource) {
		this.iconSource = iconSource;
	}

	/**
	 * The order in which sort() places the children of each node.
	 */
	public void setOrder(Comparator<Object> order) {
		this.order = order;
	}

	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
		String value = cellSource == null ? null : cellSource.getCellValue(rowId, colId, property);
		return value != null ? value : super.formatPropertyValue(rowId, colId, property);
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		Resource icon = iconSource == null ? null : iconSource.apply(itemId);
		return icon != null ? icon : super.getItemIcon(itemId);
	}

	public void initTreeTable() {
		setSelectable(true);
		setImmediate(true);
		setSizeFull();
	}

	public void refreshTree() {
		refreshRowCache();
	}

	public void addNode(Object itemId) {
		addItem(itemId);
	}

	public void expandAll() {
		for (Object itemId : new ArrayList<>(getItemIds())) {
			setCollapsed(itemId, false);
		}
	}

	/**
	 * Orders the children of each node by the order that was set, or sorts the table by its sort
	 * column.
	 */
	@Override
	public void sort() {
		if (order == null) {
			super.sort();
			return;
		}
		List<Object> items = new ArrayList<>(getItemIds());
		items.sort(order);
		for (Object itemId : items) {
			Object parent = getParent(itemId);
			if (parent != null) {
				setParent(itemId, null);
				setParent(itemId, parent);
			}
		}
		refreshRowCache();
	}

	/**
	 * The item and the items below it.
	 */
	public List<Object> getSubtree(Object itemId) {
		List<Object> items = new ArrayList<>();
		items.add(itemId);
		Collection<?> children = getChildren(itemId);
		if (children != null) {
			for (Object child : new ArrayList<>(children)) {
				items.addAll(getSubtree(child));
			}
		}
		return items;
	}
}
