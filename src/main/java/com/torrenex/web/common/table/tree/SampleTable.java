/*
 * Holds the rows of a tree table in a Vaadin hierarchical container, where each SampleRow object
 * is both its own item id and its own item. setItems replaces all rows by walking the
 * RowCollection depth-first. It numbers each row from a counter that keeps growing across calls,
 * records the row by that number for lookup, and links it to its parent. Only after that do the
 * computeMaxima and update hooks run. Sorting goes through RowSorter, which keeps only the columns
 * marked sortable; it orders rows first by their sort order, then by each chosen column in turn.
 */
package com.torrenex.web.common.table.tree;

import com.google.common.primitives.Longs;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.HierarchicalContainer;
import com.vaadin.data.util.ItemSorter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The columns and the rows of a tree table: a hierarchical container whose item ids are the rows
 * themselves. Subclasses define the columns and how rows compare for sorting.
 */
@SuppressWarnings("serial")
public class SampleTable extends HierarchicalContainer {

	/**
	 * Columns that RowSorter accepts for sorting, kept in the order they were added.
	 */
	private Set<Object> sortableIds = new LinkedHashSet<>();
	private Map<Integer, SampleRow> rowsById = new HashMap<>();
	/**
	 * Never reset, so ids keep rising across setItems calls; an id from an earlier set of rows
	 * finds nothing once rowsById is cleared.
	 */
	private int lastId;

	public SampleTable() {
		setItemSorter(new RowSorter());
	}

	/**
	 * (Re)defines the columns.
	 */
	protected void initialize() {
		// Iterates a copy so the loop does not walk the collection it removes from.
		for (Object id : new ArrayList<>(getContainerPropertyIds())) {
			removeContainerProperty(id);
		}
		sortableIds.clear();
		defineProperties();
	}

	protected void initProperties() {
		initialize();
	}

	protected void initContainer() {
		initialize();
	}

	public void refresh() {
		initialize();
	}

	protected void defineProperties() {
		addProperties();
	}

	protected void addProperties() {
		addColumns();
	}

	protected void addColumns() {
		addColumn("name", String.class);
	}

	protected void addProperty(String id, Class<?> type) {
		addColumn(id, type, true);
	}

	protected void addColumn(String id, Class<?> type) {
		addColumn(id, type, true);
	}

	protected void addColumn(String id, Class<?> type, boolean sortable) {
		addContainerProperty(id, type, null);
		if (sortable) {
			sortableIds.add(id);
		}
	}

	@Override
	public Collection<?> getSortableContainerPropertyIds() {
		return sortableIds;
	}

	/**
	 * Shows the given rows instead of the current ones.
	 */
	public void setItems(RowCollection rows) {
		removeAllItems();
		rowsById.clear();
		addRows(rows);
		computeMaxima(rows);
		update();
	}

	private void addRows(SampleRow parent) {
		for (SampleRow row : parent) {
			// Pre-increment means the first row of a fresh table gets 1; the RowCollection root
			// keeps 0 from its constructor and is never added as an item.
			row.attach(this, ++lastId);
			rowsById.put(row.getItemId(), row);
			addItem(row);
			setChildrenAllowed(row, row.size() > 0);
			// Top-level rows have a null parent, since addChild sets null under a RowCollection,
			// so they stay roots. The depth-first walk always adds a parent before its children,
			// so both items exist when they are linked.
			if (row.getParent() != null) {
				setParent(row, row.getParent());
			}
			addRows(row);
		}
	}

	public SampleRow getRow(int itemId) {
		return rowsById.get(itemId);
	}

	/**
	 * Called with the new rows before they are shown.
	 */
	public void computeMaxima(RowCollection rows) {
	}

	/**
	 * Called after the rows have been set.
	 */
	public void update() {
	}

	/**
	 * Shows only the rows that the filter accepts and their parents; null shows all rows.
	 */
	public void setFilter(ItemFilter filter) {
		removeAllContainerFilters();
		if (filter != null) {
			addContainerFilter(new Filter() {
				@Override
				public boolean passesFilter(Object itemId, Item item) {
					return filter.accepts((SampleRow) itemId);
				}

				@Override
				public boolean appliesToProperty(Object propertyId) {
					// The filter judges whole rows, so no single property change concerns it.
					return false;
				}
			});
		}
	}

	@Override
	public Item getItem(Object itemId) {
		// A row not in this container, or any non-row id, yields null.
		return itemId instanceof SampleRow && containsId(itemId) ? (SampleRow) itemId : null;
	}

	@Override
	public Property getContainerProperty(Object itemId, Object propertyId) {
		Item item = getItem(itemId);
		return item == null ? null : item.getItemProperty(propertyId);
	}

	protected int compareRows(Object propertyId, boolean ascending, SampleRow row1, SampleRow row2) {
		return compareColumn(propertyId, ascending, row1, row2);
	}

	/**
	 * By default rows compare by their labels for the name column and by the cell values otherwise.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected int compareColumn(Object propertyId, boolean ascending, SampleRow row1, SampleRow row2) {
		// The name column compares labels, so rows sort by what the tree shows.
		Object value1 = "name".equals(propertyId) ? row1.getLabel() : row1.getValue(propertyId);
		Object value2 = "name".equals(propertyId) ? row2.getLabel() : row2.getValue(propertyId);
		if (value1 instanceof String && value2 instanceof String) {
			return ((String) value1).compareToIgnoreCase((String) value2) * getDirection(ascending);
		}
		// Values must share a class so compareTo gets its own type; null or mixed values count as
		// equal, which leaves the order to the next sort column.
		if (value1 instanceof Comparable && value2 != null && value1.getClass() == value2.getClass()) {
			return ((Comparable) value1).compareTo(value2) * getDirection(ascending);
		}
		return 0;
	}

	protected int compareValues(long value1, long value2, boolean ascending) {
		// For example, compareValues(1, 5, false) gives -1 * -1 = 1, so 5 comes first.
		return Longs.compare(value1, value2) * getDirection(ascending);
	}

	protected int getDirection(boolean ascending) {
		return ascending ? 1 : -1;
	}

	private class RowSorter implements ItemSorter {
		private List<Object> propertyIds = new ArrayList<>();
		private List<Boolean> ascending = new ArrayList<>();

		@Override
		public void setSortProperties(Container.Sortable container, Object[] propertyId, boolean[] ascending) {
			this.propertyIds.clear();
			this.ascending.clear();
			for (int i = 0; i < propertyId.length; i++) {
				// Non-sortable columns are skipped; a missing direction flag means ascending.
				if (sortableIds.contains(propertyId[i])) {
					this.propertyIds.add(propertyId[i]);
					this.ascending.add(i < ascending.length ? ascending[i] : true);
				}
			}
		}

		@Override
		public int compare(Object itemId1, Object itemId2) {
			SampleRow row1 = (SampleRow) itemId1;
			SampleRow row2 = (SampleRow) itemId2;
			// For example, sort orders 0 and 2 give -2, so row1 comes first whatever the
			// direction; columns are consulted only while this stays 0.
			int order = row1.getSortOrder() - row2.getSortOrder();
			for (int i = 0; order == 0 && i < propertyIds.size(); i++) {
				order = compareRows(propertyIds.get(i), ascending.get(i), row1, row2);
			}
			return order;
		}
	}
}
