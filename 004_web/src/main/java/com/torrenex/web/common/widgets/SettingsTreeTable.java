/*
 * A HtmlTreeTable whose columns get their header and HTML flag together and, when column
 * collapsing is allowed, a collapsed state. That state is kept in a per-table TableSettings inside
 * the current application's view settings, under the key getSettingsKey returns. It also serves as
 * a TreeModel. accept walks the items depth-first with content refreshing paused, and expandAll,
 * collapseAll and refreshChildrenAllowed are visitors on that walk. Expanded paths can be captured
 * and restored through TreeUtils, naming each item by the value of the property given as context.
 */
package com.torrenex.web.common.widgets;

import com.google.common.base.Objects;
import com.torrenex.data.user.viewsettings.TableSettings;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.TreeUtils.TreeModel;
import com.torrenex.web.common.widgets.TreeUtils.TreeVisitor;
import com.torrenex.web.common.widgets.TreeUtils.TreeVisitorAdapter;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.HtmlTreeTable;

import java.util.Collection;

/**
 * A tree table that knows about collapsed columns among the view settings
 */
public class SettingsTreeTable extends HtmlTreeTable implements TreeModel {
	/**
	 * Typed overloads add the container property first, because configureColumn skips ids that are
	 * not yet properties.
	 */
	protected void addColumn(Object columnId, Class<?> productType, String header, int widthPixels, boolean htmlContentAllowed) {
		addTypedColumn(columnId, productType, header, htmlContentAllowed);
		setColumnWidth(columnId, widthPixels);
	}
	protected void addColumn(Object columnId, Class<?> productClass, String header, float expandRatio, boolean htmlContentAllowed) {
		addTypedColumn(columnId, productClass, header, htmlContentAllowed);
		setColumnExpandRatio(columnId, expandRatio);
	}
	protected void addTypedColumn(Object columnId, Class<?> productClass, String header, boolean htmlContentAllowed) {
		addContainerProperty(columnId, productClass, null);
		configureColumn(columnId, header, htmlContentAllowed);
	}
	/**
	 * Untyped overloads expect the property to exist already; otherwise only the width or expand
	 * ratio is set.
	 */
	protected void addColumn(Object columnId, String header, int widthPixels) {
		addColumn(columnId, header, widthPixels, false);
	}
	protected void addColumn(Object columnId, String header, int widthPixels, boolean htmlContentAllowed) {
		configureColumn(columnId, header, htmlContentAllowed);
		setColumnWidth(columnId, widthPixels);
	}
	protected void addColumn(Object columnId, String header, float expandRatio) {
		addColumn(columnId, header, expandRatio, false);
	}
	protected void addColumn(Object columnId, String header, float expandRatio, boolean htmlContentAllowed) {
		configureColumn(columnId, header, htmlContentAllowed);
		setColumnExpandRatio(columnId, expandRatio);
	}
	protected void configureColumn(Object columnId, String header, boolean htmlContentAllowed) { 
		// Columns that are not container properties are skipped
		if (!getContainerPropertyIds().contains(columnId)) {
			return;
		}
		setColumnHeader(columnId, header);
		if (isColumnCollapsingAllowed()) {
			TableSettings settings = getTableSettings();
			// A stored collapsed flag for the column wins; only when none is stored does
			// isCollapsedByDefault decide.
			Boolean collapsed = (settings == null) ? null : settings.getCollapsedColumns().get(columnId);
			if (collapsed == null) {
				collapsed = isCollapsedByDefault(columnId);
			}
			// The overridden setColumnCollapsed writes the value back, so a default becomes stored
			// in the settings the first time the column is configured.
			setColumnCollapsed(columnId, collapsed);
		}
		setHtmlColumn(columnId, htmlContentAllowed);
	}
	protected String getSettingsKey() {
		return null;
	}
	/**
	 * Returns null when there is no key, which leaves collapsed columns unstored; otherwise the
	 * first access stores a new empty TableSettings under the key.
	 */
	protected TableSettings getTableSettings() {
		String settingsKey = getSettingsKey();
		if (settingsKey == null) {
			return null;
		}
		return WebApplication.getCurrent().getViewSettings().getTableSettings().computeIfAbsent(settingsKey, k -> new TableSettings());
	}
	/**
	 * Override to collapse some columns by default when no collapsed state is persisted for them
	 */
	protected Boolean isCollapsedByDefault(Object columnId) {
		return false;
	}
	@Override
	public void accept(TreeVisitor visitor) {
		if (visitor != null) {
			// disableContentRefreshing returns true when refreshing was on before, so only that
			// outermost call turns it back on, refreshing once after all of the visitor's changes.
			boolean wasDisabled = disableContentRefreshing();
			Container.Hierarchical container = getContainerDataSource();
			visitor.begin(container);
			visitItems(visitor, rootItemIds());
			visitor.end(container);
			if (wasDisabled) {
				enableContentRefreshing(true);
			}
		}
	}
	/**
	 * The same depth-first walk as ContainerTree's: true means the visitor stopped, which ends the
	 * walk at all levels after leave is called on the stopped item and its ancestors.
	 */
	private boolean visitItems(TreeVisitor visitor, Collection<?> itemIds) {
		Container.Hierarchical container = getContainerDataSource();
		for (Object itemId : itemIds) {
			visitor.enter(itemId, container);
			boolean stopped = false;
			if (visitor.shouldDescend(itemId, container)) {
				Collection<?> children = getChildren(itemId);
				if (children != null) {
					stopped = visitItems(visitor, children);
				}
			}
			visitor.leave(itemId, container); // Call leave in a subtree even when stopped above
			if (stopped || visitor.isStopped(itemId, container)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Sets the value of the property only if it differs from the present one
	 */
	@SuppressWarnings("unchecked")
	protected void setPropertyValue(Item item, Object itemId, Object value) {
		// Objects.equal compares null-safely, so unchanged values, including two nulls, are not
		// written.
		Property<Object> property = item.getItemProperty(itemId);
		if (!Objects.equal(property.getValue(), value)) {
			Dialogs.setPropertyValue(property, value);
		}
	}
	/**
	 * Allows children for every item exactly when it has children.
	 */
	public void refreshChildrenAllowed() {
		// Runs in leave, after the item's children are visited; the adapter's shouldDescend is
		// true, so every item is reached.
		accept(new TreeVisitorAdapter() {
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				setChildrenAllowed(itemId, hasChildren(itemId));
			}
		});
	}
	/**
	 * Will expand all items of the tree
	 */
	public void expandAll() {
		accept(new TreeVisitorAdapter() {
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				setCollapsed(itemId, false);
			}
		});
	}
	/**
	 * Will collapse all expanded items of the tree
	 */
	public void collapseAll() {
		// Only expanded items are descended into. shouldDescend runs before leave collapses the
		// item, so it sees the state before collapsing, and items inside an already collapsed
		// subtree keep their state.
		accept(new TreeVisitorAdapter() {
			@Override
			public void leave(Object itemId, Container.Hierarchical container) {
				setCollapsed(itemId, true);
			}
			@Override
			public boolean shouldDescend(Object itemId, Container.Hierarchical container) {
				return !isCollapsed(itemId);
			}
		});
	}
	@Override
	public void setColumnCollapsed(Object column, boolean collapsed) throws IllegalStateException {
		// Stores the flag before the table applies it, when a settings key exists.
		TableSettings settings = getTableSettings();
		if (settings != null) {
			settings.getCollapsedColumns().put(column, collapsed);
		}
		super.setColumnCollapsed(column, collapsed);
	}
	protected TreeUtils.SelectionNode getItemTree(Object context) {
	    return TreeUtils.buildItemTree(this, context);
	}
	protected void setItemTree(TreeUtils.SelectionNode root, Object context) {
		TreeUtils.expandPaths(this, root, context);
	}
	/**
	 * Uses the context as the property id and names the item by that property's value as a string.
	 */
	@Override
	public Object getItemName(Object itemId, Object propertyId) {
		return getItem(itemId).getItemProperty(propertyId).getValue().toString();
	}
}
