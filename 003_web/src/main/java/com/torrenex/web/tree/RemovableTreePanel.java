/*
 * Adds node removal to a tree selection dialog: when a side menu is enabled, a RemoveNodeAction is
 * created while the content is built and placed in that menu. Running the action asks for
 * confirmation once per selected node. On OK, the node and all its descendants are removed from
 * the tree if the subclass's canRemove allows it. The action is enabled only while something is
 * selected and canRemoveSelection agrees.
 */
package com.torrenex.web.tree;

import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.common.util.text.TextUtils;
import com.vaadin.ui.VerticalLayout;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBoxListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A {@link TreeSelectPanel} with right-side menu for removing nodes.
 *
 */
public abstract class RemovableTreePanel extends TreeSelectPanel {

    private RemoveNodeAction removeAction;

    protected RemovableTreePanel(SelectionListener selectionListener) {
        super(selectionListener);
    }

    protected abstract boolean canRemove(HierarchyNode node);

    public RemoveNodeAction getRemoveAction() {
        // Null when there is no side menu, because the action is only created in that case.
        if (hasSideMenu()) {
            return removeAction;
        }
        return null;
    }

    @Override
    protected void configureMenu(Toolbar menu) {
        menu.addActionButton(removeAction);
    }

    @Override
    protected void buildContent(VerticalLayout verticalLayout) {
        if (hasSideMenu()) {
            // Created before super.buildContent, because that call builds the side menu, whose
            // configureMenu adds this action.
            removeAction = new RemoveNodeAction(this);
            addAction(removeAction);
        }
        super.buildContent(verticalLayout);
    }

    /**
     * Asks for confirmation before removal
     */
    public void confirmRemove(final HierarchyNode node) {
        UiUtils.showConfirm("Remove " + TextUtils.toTitleCase(getItemName(true)),
            "Do you really want to remove the selected " + getItemName(true) + "?",
            "Remove", "Cancel", new MessageBoxListener() {

                @Override
                public void buttonClicked(ButtonId buttonId) {
                    // Focus returns to the tree whichever button was clicked.
                    getTree().focus();
                    if (buttonId== ButtonId.OK) {
                        deleteNode(node);
                    }
                }
            });
    }

    private void deleteNode(HierarchyNode node) {
        try {
            // A SecurityException from canRemove or from the removal is shown to the user instead
            // of propagating.
            if (canRemove(node)) {
                deleteRecursively(node);
            }
        } catch (SecurityException e) {
            UiUtils.showErrorOrWarning(TextUtils.capitalize(getItemName(true)) + " could not be deleted", e.getMessage());
        }
    }

    private void deleteRecursively(HierarchyNode node) {
        HierarchyTreeTable tree = getTree();
        Collection children = tree.getChildren(node);
        if (children != null) {
            // Iterates over a copy because removing a child changes the tree's child collection
            // during the loop; children go first, so each parent is removed after its subtree.
            for (Iterator iterator = new ArrayList<HierarchyNode>(children).iterator();
                 iterator.hasNext();) {
                HierarchyNode child = (HierarchyNode) iterator.next();
                deleteRecursively(child);
            }
        }
        tree.removeItem(node);
    }

    public void removeSelected() {
        Set selectedItems = getSelectedItems();
        // Each selected node gets its own confirmation box.
        for (HierarchyNode node : (Set<HierarchyNode>) selectedItems) {
            confirmRemove(node);
        }
    }

    @Override
    protected void updateEnabledState(Set selection) {
        super.updateEnabledState(selection);
        if (hasSideMenu()) {
            removeAction.setEnabled(selection.size() > 0 && canRemoveSelection(selection));
        }
    }

    protected boolean canRemoveSelection(Set selection) {
        return true;
    }
}
