/*
 * Adds a check of each chosen node on OK and an optional delete button to the ItemWindow flow.
 * createTree keeps the tree it hands to ItemWindow, so save and the delete handler read the
 * selection from that same container. save rejects the whole selection if any node fails
 * isSelectable; otherwise ItemWindow.save filters the nodes and calls the listener.
 */
package com.torrenex.web.common.tree;

import com.vaadin.ui.Button;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An ItemWindow that accepts only selectable nodes and, where allowed, deletes the selected node.
 */
public abstract class SelectionDialog extends ItemWindow {

	private ItemContainer container;

	protected SelectionDialog(ItemListener listener) {
		super(listener);
	}

	protected abstract ItemContainer createContainer();

	protected boolean isSelectable(MethodItem item) {
		return true;
	}

	protected boolean isDeleteAllowed() {
		return false;
	}

	protected boolean isDeletable(Set selection) {
		return false;
	}

	/**
	 * @return whether the node was deleted
	 */
	protected boolean deleteItem(MethodItem item) {
		return false;
	}

	@Override
	protected ItemContainer createTree() {
		// Set only when ItemWindow.buildContent calls createTree, so getSelection needs the
		// content built first.
		container = createContainer();
		return container;
	}

	@Override
	protected void buildContent(VerticalLayout layout) {
		super.buildContent(layout);
		if (isDeleteAllowed()) {
			layout.addComponent(new Button("Delete", event -> {
				Set<Object> selection = getSelection();
				// Acts on one node: with a single selection the set holds just that node. Only its
				// container entry is removed, with no reload of the tree.
				if (!selection.isEmpty() && isDeletable(selection) && deleteItem((MethodItem) selection.iterator().next())) {
					container.removeItem(selection.iterator().next());
				}
			}));
		}
	}

	@Override
	public void save() {
		for (Object item : getSelection()) {
			if (!isSelectable((MethodItem) item)) {
				Notification.show("Please select a " + getItemName(false), Notification.Type.WARNING_MESSAGE);
				return;
			}
		}
		super.save();
	}

	private Set<Object> getSelection() {
		Object value = container.getValue();
		// A collection value is copied, null gives an empty set and a single node a set of one.
		return new HashSet<>(value instanceof Collection ? (Collection<?>) value : value == null ? Collections.emptySet() : Collections.singleton(value));
	}
}
