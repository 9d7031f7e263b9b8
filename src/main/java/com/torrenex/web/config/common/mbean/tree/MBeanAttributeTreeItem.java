package com.torrenex.web.config.common.mbean.tree;

import com.jprofiler.mbean.AttributeNode;
import com.torrenex.agent.jmx.MBeanData;
import com.vaadin.data.Container;
import com.vaadin.ui.TreeTable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.management.MBeanAttributeInfo;
import javax.management.openmbean.ArrayType;
import javax.management.openmbean.CompositeData;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.TabularData;

/**
 * The attributes of an MBean with their values; composite, tabular and array values have a child
 * row for each of their items.
 */
public class MBeanAttributeTreeItem extends TreeTable {

	public static final String NAME_PROPERTY = "name";
	public static final String VALUE_PROPERTY = "value";

	protected void postConstruct() {
		setSizeFull();
		setSelectable(true);
		setImmediate(true);
		addContainerProperty(NAME_PROPERTY, String.class, null);
		addContainerProperty(VALUE_PROPERTY, String.class, null);
		setColumnHeader(NAME_PROPERTY, "Name");
		setColumnHeader(VALUE_PROPERTY, "Value");
		setColumnWidth(NAME_PROPERTY, getNameColumnWidth());
		setColumnExpandRatio(VALUE_PROPERTY, 1);
	}

	protected int getNameColumnWidth() {
		return 250;
	}

	public MBeanAttributeValue createAttributeValue(MBeanAttributeInfo attributeInfo, Object value, OpenType type) {
		return new MBeanAttributeValue(attributeInfo, value, type);
	}

	public AttributeNode createAttributeNode(MBeanAttributeInfo attributeInfo, Object value, OpenType type) {
		return createAttributeValue(attributeInfo, value, type);
	}

	public Container.Hierarchical getHierarchicalContainer() {
		return (Container.Hierarchical) getContainerDataSource();
	}

	/**
	 * Shows the attributes of the MBean; the rows of a value are collapsed.
	 */
	public void setMBean(MBeanData mbean) {
		removeAllItems();
		for (MBeanAttributeInfo info : mbean.getMBeanInfo().getAttributes()) {
			Object openType = info.getDescriptor().getFieldValue("openType");
			addNode(createAttributeNode(info, mbean.getAttributeValues().get(info.getName()), openType instanceof OpenType ? (OpenType<?>) openType : null), null);
		}
	}

	/**
	 * Shows the new value of the row and of its child rows.
	 */
	public void updateNode(MBeanAttributeValue node) {
		removeChildren(node);
		getItem(node).getItemProperty(VALUE_PROPERTY).setValue(format(node.getValue()));
		addChildren(node);
	}

	private void removeChildren(Object itemId) {
		if (hasChildren(itemId)) {
			for (Object child : new ArrayList<>(getChildren(itemId))) {
				removeChildren(child);
				removeItem(child);
			}
		}
	}

	private void addNode(AttributeNode node, Object parent) {
		addItem(new Object[] { node.getName(), format(node.getValue()) }, node);
		if (parent != null) {
			setParent(node, parent);
		}
		addChildren(node);
	}

	private void addChildren(AttributeNode node) {
		List<MBeanAttributeValue> children = getChildValues(node);
		setChildrenAllowed(node, !children.isEmpty());
		for (MBeanAttributeValue child : children) {
			addNode(child, node);
		}
	}

	private static List<MBeanAttributeValue> getChildValues(AttributeNode node) {
		Object value = node.getValue();
		List<MBeanAttributeValue> children = new ArrayList<>();
		if (value instanceof CompositeData) {
			CompositeData data = (CompositeData) value;
			for (String key : data.getCompositeType().keySet()) {
				children.add(new MBeanAttributeValue(key, data.get(key), data.getCompositeType().getType(key)));
			}
		} else if (value instanceof TabularData) {
			TabularData data = (TabularData) value;
			for (Object row : data.values()) {
				CompositeData rowData = (CompositeData) row;
				String key = data.getTabularType().getIndexNames().stream().map(index -> String.valueOf(rowData.get(index))).collect(Collectors.joining(","));
				children.add(new MBeanAttributeValue(key, rowData, data.getTabularType().getRowType()));
			}
		} else if (value != null && value.getClass().isArray()) {
			OpenType<?> elementType = node.getOpenType() instanceof ArrayType ? ((ArrayType<?>) node.getOpenType()).getElementOpenType() : null;
			for (int i = 0; i < Array.getLength(value); i++) {
				children.add(new MBeanAttributeValue(String.valueOf(i), Array.get(value, i), elementType));
			}
		}
		return children;
	}

	private static String format(Object value) {
		if (value instanceof CompositeData || value instanceof TabularData) {
			return "";
		}
		if (value != null && value.getClass().isArray()) {
			return value.getClass().getComponentType().getSimpleName() + "[" + Array.getLength(value) + "]";
		}
		return String.valueOf(value);
	}
}
