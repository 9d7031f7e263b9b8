package com.torrenex.web.common.tree;

import com.torrenex.web.common.entries.ListEntry;
import com.torrenex.web.common.widgets.TreeUtils;
import com.vaadin.data.Item;
import com.vaadin.ui.HtmlTreeTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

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
	protected void addGroups() {
		populate();
	}

	/**
	 * The caption of the path column.
	 */
	protected String getTypeName() {
		return getItemName();
	}

	public char getSeparator() {
		return getSearchChar();
	}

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
	protected MethodItem addItem(String path, int count, Object identifier) {
		return addNode(path, identifier, false);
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

	protected String nameColumn = PATH_PROPERTY;
	private Collection<?> initialItems = Collections.emptyList();

	protected ItemContainer() {
	}

	/**
	 * @param items the items to select when the tree has been filled
	 */
	protected ItemContainer(Collection<?> items) {
		initialItems = items;
	}

	protected void init() {
		initialize();
	}

	protected void populateTree() {
		initialize();
	}

	/**
	 * Adds the items of the tree; by default those of populateItems.
	 */
	protected void populate() {
		populateItems();
	}

	protected void populateItems() {
	}

	/**
	 * Marks the leaves and expands the top items after the items have been added, and selects the
	 * initial items.
	 */
	protected void finishItems() {
		addRootItems();
		for (Object item : initialItems) {
			select(item);
		}
	}

	protected String getItemName() {
		return getEntityName();
	}

	/**
	 * The separator of the path parts; 0 for a flat list.
	 */
	public char getSearchChar() {
		return getIdSeparator();
	}

	/**
	 * The identifier of the root item.
	 */
	protected Object getRootData() {
		return null;
	}

	public void expandAll() {
		for (Object itemId : getItemIds()) {
			setCollapsed(itemId, false);
		}
	}

	/**
	 * Visits the items of the tree, the parents before their children.
	 */
	public void applyVisitor(TreeUtils.TreeVisitor visitor) {
		visitor.begin(this);
		visit(visitor, rootItemIds());
		visitor.end(this);
	}

	private void visit(TreeUtils.TreeVisitor visitor, Collection<?> itemIds) {
		for (Object itemId : new ArrayList<>(itemIds)) {
			visitor.enter(itemId, this);
			if (visitor.shouldDescend(itemId, this) && hasChildren(itemId)) {
				visit(visitor, getChildren(itemId));
			}
			visitor.leave(itemId, this);
		}
	}

	/**
	 * Adds the entries shown with an item.
	 */
	protected void addEntries(List<ListEntry> entries, MethodItem item) {
	}

	/**
	 * Fills the tree anew.
	 */
	public void reload() {
		removeAllItems();
		addGroups();
		sort();
	}

	public void refresh() {
		reload();
	}

	protected String getEntityName() {
		return "";
	}

	public char getIdSeparator() {
		return 0;
	}

	/**
	 * Builds the tree with the items of fillItems.
	 */
	protected void loadItems() {
		initialize();
		fillItems();
		sort();
	}

	protected void fillItems() {
	}

	protected MethodItem addEntry(String path, int count, Object identifier) {
		return addItem(path, count, identifier);
	}

	protected void finishFill() {
		finishItems();
	}
}
