package com.torrenex.web.common.table.tree;

import com.jprofiler.mbean.TreeItem;
import com.torrenex.web.common.items.CopyableItem;
import com.torrenex.web.common.tree.TreeActions;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.server.Resource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A row of a tree table: its own Vaadin item, the parent of its child rows (iterating a row gives
 * its children) and the source of its cell values and action links. Rows of the top level have no
 * parent; the table they are shown in gives each row its id.
 */
@SuppressWarnings("serial")
public abstract class SampleRow implements Item, CopyableItem, TreeItem<SampleRow>, Iterable<SampleRow>, Cloneable {

	/**
	 * Scales the rows of a collection, one call per row, then finish.
	 */
	public interface Scaler extends Serializable {
		void apply(SampleRow row);

		void finish();
	}

	public abstract static class Scale implements Scaler {
		@Override
		public void finish() {
		}
	}

	private SampleTable table;
	private SampleRow parent;
	private List<SampleRow> children = new ArrayList<>();
	private int itemId;
	private boolean expanded;

	/**
	 * The value of a cell; by default the property value.
	 */
	public Object getValue(Object propertyId) {
		return getProperty(propertyId);
	}

	public Object getProperty(Object propertyId) {
		return null;
	}

	public String getLabel() {
		return getName();
	}

	public String getName() {
		return null;
	}

	@Override
	public void addChild(SampleRow child) {
		children.add(child);
		child.parent = this instanceof RowCollection ? null : this;
		child.table = table;
	}

	public Collection<SampleRow> getChildren() {
		return Collections.unmodifiableList(children);
	}

	@Override
	public Iterator<SampleRow> iterator() {
		return getChildren().iterator();
	}

	public int size() {
		return children.size();
	}

	/**
	 * Null for a row of the top level.
	 */
	public SampleRow getParent() {
		return parent;
	}

	public SampleRow getParentRow() {
		return getParent();
	}

	public int getItemId() {
		return itemId;
	}

	void attach(SampleTable table, int itemId) {
		this.table = table;
		this.itemId = itemId;
	}

	public SampleTable getTable() {
		return table;
	}

	public SampleTable getSampleTable() {
		return table;
	}

	public Container asContainer() {
		return table;
	}

	public Container getDataSource() {
		return table;
	}

	/**
	 * Rows with a lower order come first, whatever the sort direction.
	 */
	public int getSortOrder() {
		return 0;
	}

	public Object getGroup() {
		return null;
	}

	/**
	 * Shows the row expanded when the table gets it.
	 */
	public void expand() {
		expanded = true;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void merge(SampleRow other) {
	}

	@Override
	public void copyFrom(CopyableItem other) {
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		SampleRow clone = (SampleRow) super.clone();
		clone.children = new ArrayList<>();
		clone.parent = null;
		return clone;
	}

	/**
	 * Appends the action links of this row to its name cell.
	 */
	public void addTreeItemActions(StringBuilder builder) {
	}

	/**
	 * Runs the action of one of this row's links.
	 */
	public void handleAction(String action, ItemAction table) {
	}

	protected void appendAction(StringBuilder builder, String label, String action) {
		TreeActions.appendLink(builder, label, action, itemId);
	}

	protected void addAction(StringBuilder builder, String label, String action) {
		appendAction(builder, label, action);
	}

	protected void addIconAction(StringBuilder builder, String label, Resource icon, String action) {
		TreeActions.appendLink(builder, label, icon, action, itemId);
	}

	@Override
	public Property getItemProperty(Object id) {
		Object value = getValue(id);
		Class<?> type = table == null ? null : table.getType(id);
		return new ObjectProperty<Object>(value, (Class<Object>) (type == null || value != null && !type.isInstance(value) ? (value == null ? Object.class : value.getClass()) : type), true);
	}

	@Override
	public Collection<?> getItemPropertyIds() {
		return table.getContainerPropertyIds();
	}

	@Override
	public boolean addItemProperty(Object id, Property property) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeItemProperty(Object id) {
		throw new UnsupportedOperationException();
	}
}
