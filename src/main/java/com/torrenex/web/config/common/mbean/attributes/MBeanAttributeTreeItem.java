/*
 * Fills a tree table from an MBean's attributes, one top-level row per attribute, with a name
 * column and a value column. setMBean replaces all rows each time and walks the values recursively
 * through add. A composite value gets one child row per item, and a tabular value one child row
 * per table row; either kind may nest further. Subclasses can change the name column width and the
 * nodes made for attributes.
 */
package com.torrenex.web.config.common.mbean.attributes;

import com.jprofiler.mbean.AttributeNode;
import com.torrenex.agent.jmx.MBeanData;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.ui.TreeTable;

import javax.management.MBeanAttributeInfo;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenMBeanAttributeInfo;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.TabularData;

/**
 * The attributes of an MBean with their values; a composite value shows its items below it, a
 * table its rows.
 */
public class MBeanAttributeTreeItem extends TreeTable {

	public static final String TREE_ID = "attributeTree";
	private static final String NAME = "name";
	private static final String VALUE = "value";

	public MBeanAttributeTreeItem() {
		postConstruct();
	}

	protected void postConstruct() {
		setId(TREE_ID);
		setSizeFull();
		setSelectable(true);
		setImmediate(true);
		// Both columns hold text and default to an empty string.
		addContainerProperty(NAME, String.class, "");
		addContainerProperty(VALUE, String.class, "");
		setColumnHeader(NAME, "Name");
		setColumnHeader(VALUE, "Value");
		setColumnWidth(NAME, getNameColumnWidth());
	}

	protected int getNameColumnWidth() {
		return 300;
	}

	public MBeanAttributeValue createAttributeValue(MBeanAttributeInfo attributeInfo, Object value, @SuppressWarnings("rawtypes") OpenType type) {
		return new MBeanAttributeValue(attributeInfo.getName(), value, type);
	}

	public AttributeNode createAttributeNode(MBeanAttributeInfo attributeInfo, Object value, @SuppressWarnings("rawtypes") OpenType type) {
		return createAttributeValue(attributeInfo, value, type);
	}

	public Container.Hierarchical getHierarchicalContainer() {
		return getContainerDataSource();
	}

	/**
	 * Shows the attributes; with the same MBean again, the selected attribute stays selected.
	 */
	public void setMBean(MBeanData mbean, boolean sameName) {
		// The rows are new objects after the reload, so the old selection is kept as its name and
		// matched again by name; only a top-level row can be matched this way.
		Object selected = sameName && getValue() != null ? getValue().toString() : null;
		removeAllItems();
		for (MBeanAttributeInfo info : mbean.getMBeanInfo().getAttributes()) {
			Object value = mbean.getAttributeValues().get(info.getName());
			// Attributes that do not describe an open type get a null type.
			OpenType<?> type = info instanceof OpenMBeanAttributeInfo ? ((OpenMBeanAttributeInfo) info).getOpenType() : null;
			Object node = createAttributeNode(info, value, type);
			add(node, null, value);
			if (node.toString().equals(selected)) {
				select(node);
			}
		}
	}

	private void add(Object node, Object parent, Object value) {
		Item item = addItem(node);
		item.getItemProperty(NAME).setValue(node.toString());
		// Composite and tabular values leave the value column empty, because their contents appear
		// in the child rows.
		item.getItemProperty(VALUE).setValue(value instanceof CompositeData || value instanceof TabularData ? "" : ((MBeanAttributeValue) node).getText());
		setParent(node, parent);
		boolean children = false;
		if (value instanceof CompositeData) {
			CompositeData data = (CompositeData) value;
			for (String key : data.getCompositeType().keySet()) {
				add(new MBeanAttributeValue(key, data.get(key), data.getCompositeType().getType(key)), node, data.get(key));
				children = true;
			}
		} else if (value instanceof TabularData) {
			// Table rows have no names of their own, so they are numbered: a table with three rows
			// gets children named 0, 1 and 2.
			int row = 0;
			for (Object rowData : ((TabularData) value).values()) {
				add(new MBeanAttributeValue(String.valueOf(row++), rowData, ((TabularData) value).getTabularType().getRowType()), node, rowData);
				children = true;
			}
		}
		// A row with no children is marked as a leaf, so it shows no expand control.
		setChildrenAllowed(node, children);
	}
}
