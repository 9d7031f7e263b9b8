/*
 * Turns a toolbar button into an opener for a context menu. A click opens the menu just below the
 * button. A chosen item goes either to a registered ShortcutCommand, found by the item's String
 * key, or to every bound ItemClickHandler. The menu is built inside styleButton, which the
 * ActionButton constructor calls, so it exists before this class's field initializers run.
 */
package com.torrenex.web.ui.toolbar;

import com.google.common.collect.Maps;
import com.torrenex.web.components.ContextMenuBinder;
import com.torrenex.web.components.ItemClickHandler;
import com.vaadin.server.Resource;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.vaadin.peter.contextmenu.ContextMenu;

/**
 * A special button which shows a context menu. Other objects can add listeners
 * which are called if a menu item is pressed.
 */
public class ContextMenuButton extends ActionButton implements ContextMenuBinder {

    /**
     * Assigned in styleButton during the superclass constructor. Giving this field an initializer
     * would overwrite that menu afterwards.
     */
    private ContextMenu menu;

    /**
     * Guarded by its own monitor. This and actionsByKey are still null while styleButton runs, so
     * styleButton must not use them.
     */
    private final Set<ItemClickHandler> listeners = new HashSet<ItemClickHandler>();
    /**
     * Maps a command id to its command; items made by addActionItem store that id as their data.
     */
    private Map<String, ShortcutCommand> actionsByKey = Maps.newHashMap();

    public ContextMenuButton(String title, Resource icon) {
        super(title, icon);
    }

    public ContextMenuButton(ShortcutCommand command) {
        super(command);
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
    protected void styleButton(Resource icon) {
        super.styleButton(icon);
        // A default id taken from toString(); later setId calls by Toolbar or ShortcutCommand
        // replace it.
        setId(toString());
        menu = new ContextMenu();
        menu.addItemClickListener(new ContextMenu.ContextMenuItemClickListener() {
            @Override
            public void contextMenuItemClicked(ContextMenu.ContextMenuItemClickEvent event) {
                Object data = ((ContextMenu.ContextMenuItem) event.getSource()).getData();
                // Items without data are ignored, including action items whose command id was
                // null.
                if (data != null) {
                    dispatchMenuClick(data, event);
                }
            }
        });
        menu.setAsContextMenuOf(this);
        addClickListener(new ClickListener() {

            @Override
            public void buttonClick(ClickEvent event) {
                // Client position minus the offset inside the button gives its top-left corner.
                // For example clientY 50, relativeY 20 and height 32 give y 62, just below the
                // button; x is shifted 3px right.
                int x = event.getClientX() - event.getRelativeX() + 3;
                int y = event.getClientY() - event.getRelativeY() + (int) getHeight();
                menu.open(x, y);
            }
        });
    }

    private void dispatchMenuClick(Object data, ContextMenu.ContextMenuItemClickEvent event) {
        if (data instanceof String) {
            // A String that matches a registered command runs that command and returns; any other
            // data, including an unmatched String, goes to the handlers.
            ShortcutCommand actionItem = actionsByKey.get(data);
            if (actionItem != null) {
                actionItem.handleAction(actionItem, null);
                return;
            }
        }
        Set<ItemClickHandler> snapshot;
        synchronized (listeners) {
            // Handlers run on a copy made under the lock, so a handler may bind or unbind during
            // dispatch without changing this loop and without holding the lock.
            snapshot = new HashSet<ItemClickHandler>(listeners);
        }
        for (ItemClickHandler handler : snapshot) {
            handler.onItemClick(data, event);
        }
    }

    @Override
    public ContextMenu.ContextMenuItem createItem(String text, Object data, Resource icon) {
        ContextMenu.ContextMenuItem item = menu.addItem(text);
        item.setData(data);
        item.setIcon(icon);
        return item;
    }

    public ContextMenu.ContextMenuItem addActionItem(ShortcutCommand action) {
        String key = action.getId();
        // A later action with the same id replaces the earlier one in the map, so both menu items
        // then run the newer action.
        actionsByKey.put(key, action);
        ContextMenu.ContextMenuItem item = menu.addItem(action.getCaption());
        item.setData(key);
        item.setIcon(action.getIcon());
        return item;
    }

    public ContextMenu.ContextMenuItem addMenuItem(String text, Object data, Resource icon) {
        return createItem(text, data, icon);
    }

    public void setItemClickHandler(ItemClickHandler handler) {
        bindHandler(handler);
    }
}
