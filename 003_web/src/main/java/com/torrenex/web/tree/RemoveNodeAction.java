/*
 * Toolbar command bound to the Delete key that asks its owning RemovableTreePanel to remove the
 * current selection.
 */
package com.torrenex.web.tree;

import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;

/**
 * A menu command for removing a node from a hierarchical list.
 *
 */
public class RemoveNodeAction extends ShortcutCommand {

    public static final String ACTION_ID = "removeNodeAction";

    private static final Resource ICON = new ThemeResource("icons/remove_16.png");

    private RemovableTreePanel owner;

    public RemoveNodeAction(RemovableTreePanel owner) {
        super("Remove", KeyCode.DELETE, null, ICON);
        this.owner = owner;
    }

    @Override
    public String getId() {
        return ACTION_ID;
    }

    @Override
    public String getLabel() {
        // Built on each call from the owner's plural item name, so the label follows whatever
        // getItemName(true) returns at that time.
        return "Remove the currently selected " + owner.getItemName(true);
    }

    @Override
    public void run() {
        owner.removeSelected();
    }
}
