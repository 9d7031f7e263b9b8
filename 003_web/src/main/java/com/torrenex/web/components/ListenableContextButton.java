/*
 * Context button whose menu items carry a data object. A click on an item that has data is passed,
 * together with that data, to every bound ItemClickHandler. Handlers live in a set guarded by its
 * own lock and are notified from a copy.
 */
package com.torrenex.web.components;

import com.vaadin.server.Resource;

import java.util.HashSet;
import java.util.Set;

import org.vaadin.peter.contextmenu.ContextMenu;

public class ListenableContextButton extends ContextButton implements ContextMenuBinder {

    /**
     * A HashSet, so binding the same handler twice registers it once, and the order of
     * notification is unspecified.
     */
    private final Set<ItemClickHandler> listeners = new HashSet<>();

    public ListenableContextButton(String caption, boolean addToLayout) {
        super(caption, addToLayout);
    }

    @Override
    public void contextMenuItemClicked(ContextMenu.ContextMenuItemClickEvent e) {
        @SuppressWarnings("unchecked")
        ContextMenu.ContextMenuItem item = (ContextMenu.ContextMenuItem) e.getSource();
        Object data = item.getData();
        // Items created without data produce no callback.
        if (data != null) {
            notifyListeners(data, e);
        }
    }

    @Override
    public void bindHandler(ItemClickHandler handler) {
        synchronized (listeners) {
            listeners.add(handler);
        }
    }

    @Override
    public void unbindHandler(ItemClickHandler handler) {
        synchronized (listeners) {
            listeners.remove(handler);
        }
    }

    @Override
    public ContextMenu.ContextMenuItem createItem(String caption, Object data, Resource icon) {
        // The data stored here is what contextMenuItemClicked reads back and hands to the
        // handlers.
        ContextMenu.ContextMenuItem result = getMenu().addItem(caption);
        result.setData(data);
        result.setIcon(icon);
        return result;
    }

    @SuppressWarnings("rawtypes")
    private void notifyListeners(Object data, ContextMenu.ContextMenuItemClickEvent e) {
        Set<ItemClickHandler> snapshot;
        synchronized (listeners) {
            // Copying under the lock and calling handlers outside it lets a handler bind or unbind
            // during notification without changing the set being iterated.
            snapshot = new HashSet<>(listeners);
        }
        for (ItemClickHandler listener : snapshot) {
            listener.onItemClick(data, e);
        }
    }
}
