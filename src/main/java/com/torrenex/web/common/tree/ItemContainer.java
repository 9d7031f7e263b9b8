package com.torrenex.web.common.tree;

import com.vaadin.data.Item;
import com.vaadin.ui.HtmlTreeTable;

/**
 * A tree built from paths: each path is split at the separator, and nodes for the parts above it
 * are added as parents. With a selectable root, the top nodes hang below a root node with the
 * empty path.
 */
public abstract class ItemContainer extends HtmlTreeTable {

	public static final String PATH_PROPERTY = "path";

	/**
	 * Adds the nodes of the tree.
	 */
	protected abstract void addGroups();

	/**
	 * The caption of the path column.
	 */
	protected abstract String getTypeName();

	public abstract char getSeparator();

	protected boolean isRootSelectable() {
		return false;
	}

	protected String getRootName() {
		return "Root";
	}

	protected void initialize() {
		setSizeFull();
		setSelectable(true);
		setImmediate(true);
		addContainerProperty(PATH_PROPERTY, String.class, null);
		configureColumns();
		addGroups();
		setSortContainerPropertyId(PATH_PROPERTY);
		sort();
	}

	protected void configureColumns() {
		setColumnHeader(PATH_PROPERTY, getTypeName());
		setHtmlColumn(PATH_PROPERTY, true);
	}

	/**
	 * Adds the node for the path, which stands for the identifier, with the parents it lacks.
	 */
	protected void addItem(String path, int count, Object identifier) {
		addNode(path, identifier, false);
	}

	private MethodItem addNode(String path, Object identifier, boolean parent) {
		MethodItem node = createItem(path, identifier, parent);
		Item item = addItem(node);
		if (item != null) {
			item.getItemProperty(PATH_PROPERTY).setValue(getName(path));
			String parentPath = path.isEmpty() ? null : path.substring(0, Math.max(path.lastIndexOf(getSeparator()), 0));
			if (parentPath != null && (!parentPath.isEmpty() || isRootSelectable())) {
				addNode(parentPath, null, true);
				setParent(node, createItem(parentPath, null, true));
			}
		}
		return node;
	}

	private String getName(String path) {
		if (path.isEmpty()) {
			return getRootName();
		}
		return path.substring(path.lastIndexOf(getSeparator()) + 1);
	}

	/**
	 * The node for a path; parent nodes are the ones added for the parts above a path.
	 */
	protected MethodItem createItem(String itemId, Object identifier, boolean parent) {
		return new MethodItem(itemId, identifier);
	}

	/**
	 * Expands the top nodes and marks the nodes without children as leaves.
	 */
	protected void addRootItems() {
		for (Object itemId : getItemIds()) {
			setChildrenAllowed(itemId, hasChildren(itemId));
		}
		for (Object itemId : rootItemIds()) {
			setCollapsed(itemId, false);
		}
	}
}
