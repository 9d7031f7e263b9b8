/*
 * Dialog that shows a HierarchyTreeTable built by the subclass and passes the chosen nodes to a
 * SelectionListener when OK is pressed. buildContent creates the tree and wires it up: each value
 * change recomputes whether OK is enabled, and in single-select mode a left double-click on a
 * selectable node stores it as pendingSelection and confirms at once. The tree may be wrapped with
 * a side menu, a multi-select hint and a search bar that refreshes the tree. On OK the selection
 * is either the tree's value set or a single node.
 */
package com.torrenex.web.tree;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.components.CommentLabel;
import com.torrenex.web.components.SettingsTreeTable;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.ui.search.ConfigurableSearchBar;
import com.torrenex.web.ui.search.SearchListener;
import com.common.util.text.TextUtils;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.shared.ui.MultiSelectMode;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A dialog to select one or more nodes from a navigable tree.
 *
 */
public abstract class TreeSelectPanel extends ButtonDialog {

    private HierarchyTreeTable tree;
    private SelectionListener selectionListener;
    /**
     * Node confirmed by double-click; it takes precedence over the tree value in getSelectedItems
     * and is cleared each time the dialog is shown.
     */
    private HierarchyNode pendingSelection;
    private ConfigurableSearchBar searchBar;

    protected TreeSelectPanel(SelectionListener selectionListener) {
        // With no listener given, a subclass that implements SelectionListener receives the
        // callbacks itself; otherwise the argument is used as it is, even when it is null.
        if (selectionListener == null && this instanceof SelectionListener) {
            this.selectionListener = (SelectionListener) this;
        } else {
            this.selectionListener = selectionListener;
        }
    }

    protected abstract HierarchyTreeTable createTree();

    protected abstract String getItemName(boolean multiSelect);

    protected abstract boolean isMultiSelect();

    @Override
    public void buildLayout() {
        super.buildLayout();
        // Runs after the layout exists, so the OK button state matches the initial, possibly
        // empty, selection.
        updateActions();
    }

    @Override
    public void showDialog() {
        // Clears a double-click selection from an earlier showing, so it cannot override the
        // current tree value.
        pendingSelection = null;
        super.showDialog();
    }

    @Override
    protected void buildContent(VerticalLayout verticalLayout) {
        if (isRefreshable()) {
            // The search bar is created before createTree, so a subclass can pass getSearchBar()
            // to its tree; the listener only refreshes the tree.
            searchBar = new ConfigurableSearchBar(new SearchListener() {

                @Override
                public void search() {
                    tree.refresh();
                }
            });
        }
        tree = createTree();
        if (isMultiSelect()) {
            tree.setMultiSelect(true);
            // SIMPLE mode lets a plain click add a node to the selection or remove it, as the hint
            // below the tree says.
            tree.setMultiSelectMode(MultiSelectMode.SIMPLE);
        }
        tree.addValueChangeListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent valueChangeEvent) {
                updateActions();
            }
        });
        if (!isMultiSelect()) {
            // Double-clicking a selectable node confirms it as the selection
            tree.addItemClickListener(new ItemClickEvent.ItemClickListener() {
                @Override
                public void itemClick(ItemClickEvent event) {
                    HierarchyNode node = (HierarchyNode) event.getItemId();
                    if (event.getButton() == MouseEventDetails.MouseButton.LEFT) {
                        if (event.isDoubleClick() && isNodeSelectable(node)) {
                            // Stored before onOk so getSelectedItems returns the clicked node even
                            // if the tree value differs.
                            pendingSelection = node;
                            onOk();
                        }
                    }
                }
            });
        }
        verticalLayout.setSpacing(true);
        addHeader(verticalLayout);
        Component wrapper = wrapTree(tree);
        // Wrapping order: the side menu around the tree, then the hint below it, then the search
        // bar at the bottom.
        if (isMultiSelect()) {
            wrapper = wrapWithHint(wrapper);
        }
        if (isRefreshable()) {
            wrapper = wrapWithRefresh(wrapper);
        }
        verticalLayout.addComponent(wrapper);
        // An expand ratio of 1 gives the tree area all the space the header and footer leave.
        verticalLayout.setExpandRatio(wrapper, 1f);
        addFooter2(verticalLayout);
    }

    /**
     * Returns true to show a refresh button below the tree.
     */
    protected boolean isRefreshable() {
        return false;
    }

    public ConfigurableSearchBar getSearchBar() {
        return searchBar;
    }

    private Component wrapWithHint(Component wrapper) {
        VerticalLayout hintLayout = new VerticalLayout();
        hintLayout.setSizeFull();
        hintLayout.addComponent(wrapper);
        hintLayout.setExpandRatio(wrapper, 1f);
        hintLayout.addComponent(new CommentLabel("Left-clicking "
            + TextUtils.withArticle(getItemName(false))
            + " adds it to the selection, selections are recursive"));
        wrapper = hintLayout;
        return wrapper;
    }

    private Component wrapWithRefresh(Component wrapper) {
        VerticalLayout hintLayout = new VerticalLayout();
        hintLayout.setSpacing(true);
        hintLayout.setSizeFull();
        hintLayout.addComponent(wrapper);
        hintLayout.setExpandRatio(wrapper, 1f);
        hintLayout.addComponent(searchBar);
        wrapper = hintLayout;
        return wrapper;
    }

    protected void addHeader(VerticalLayout verticalLayout) {
        verticalLayout.addComponent(new SpacerLabel().smallText());
    }

    protected void addFooter2(VerticalLayout verticalLayout) {
    }

    protected void updateActions() {
        updateEnabledState(getSelectedItems());
    }

    protected HierarchyTreeTable getTree() {
        return tree;
    }

    protected Set getSelectedItems() {
        if (isMultiSelect()) {
            // In multi-select mode the tree value is the set of selected node ids and is returned
            // directly.
            return (Set) tree.getValue();
        } else {
            // Example: after a double-click on node A while B is highlighted, this returns {A}.
            HierarchyNode node = pendingSelection != null ? pendingSelection : ((HierarchyNode) tree.getValue());
            if (node != null) {
                return Collections.singleton(node);
            } else {
                return Collections.emptySet();
            }
        }
    }

    /**
     * Subclasses extend this to enable their own actions and call super to keep the OK button
     * rule.
     */
    protected void updateEnabledState(Set selection) {
        getButtonBox().getOkButton().setEnabled(
            isSelectionValid(selection));
    }

    protected Component wrapTree(HierarchyTreeTable tree) {
        // With a side menu, the tree takes all horizontal space left beside the vertical toolbar.
        if (hasSideMenu()) {
            HorizontalLayout wrapper = new HorizontalLayout();
            wrapper.setSizeFull();
            wrapper.addComponent(tree);
            wrapper.setExpandRatio(tree, 1.0f);
            wrapper.addComponent(createSideMenu());
            return wrapper;
        }
        return tree;
    }

    private Component createSideMenu() {
        Toolbar menu = new Toolbar(Toolbar.Orientation.VERTICAL);
        menu.setIdPrefix(getMenuId());
        configureMenu(menu);
        return menu;
    }

    protected void configureMenu(Toolbar menu) {
    }

    /**
     * Returns the ID prefix of the side menu.
     *
     * @return the menu ID
     */
    protected String getMenuId() {
        // The class name gives each subclass's menu its own ID prefix by default.
        return getClass().getName();
    }

    protected boolean hasSideMenu() {
        return false;
    }

    private boolean isSelectionValid(Set selection) {
        // An empty selection disables OK; otherwise every node must pass isNodeSelectable.
        if (selection.size() == 0) {
            return false;
        }
        for (HierarchyNode node : (Set<HierarchyNode>) selection) {
            if (!isNodeSelectable(node)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Can be overridden to reject individual node selections. By default all nodes are selectable.
     */
    protected boolean isNodeSelectable(HierarchyNode node) {
        return true;
    }

    @Override
    protected String getTitle() {
        // Uses the plural item name in multi-select mode and the singular otherwise.
        return "Select " + TextUtils.toTitleCase(getItemName(isMultiSelect()));
    }

    @Override
    protected DialogHeader getHeader() {
        return new DialogHeader(
            "browse_48.png",
            isMultiSelect() ? "Select one or more " + getItemName(true) : "Select " + TextUtils.withArticle(getItemName(false)),
            getHelpUrl());
    }

    @Override
    protected String getDialogWidth() {
        return "45em";
    }

    /**
     * Returns an URL to a help page or null if none.
     */
    protected String getHelpUrl() {
        return null;
    }

    /**
     * Collects all values below the given node (including the node itself).
     *
     * @param node   the node from start
     * @param mapper mapper function that extracts the return value from the entity attached to the node
     * @return the list of mapped values
     */
    protected <M> List<M> collectValues(HierarchyNode node, final Function<Object, M> mapper) {
        final HierarchyTreeTable tree = getTree();
        final String path = node.getHierarchyPath();
        // Appending the separator prevents false matches: for path "a" and separator '/', "a/b"
        // matches but "ab" does not.
        final String prefix = path + tree.getPathSeparator();
        final ArrayList values = Lists.newArrayList();
        // Visits every node in the tree, not just the subtree, and filters by path instead of by
        // parent links.
        tree.traverse(new SettingsTreeTable.Visitor() {

            @Override
            public void visit(Object itemId, Container.Hierarchical container) {
                HierarchyNode node = (HierarchyNode) itemId;
                String nodePath = node.getHierarchyPath();
                // Nodes without a memento, such as intermediate path nodes added without an
                // entity, add nothing.
                if (node.getMemento() != null) {
                    if (nodePath.equals(path) || nodePath.startsWith(prefix)) {
                        values.add(mapper.apply(node.getMemento()));
                    }
                }
            }
        });
        // Values come in the order the tree is traversed.
        return values;
    }

    @Override
    public void onOk() {
        // The selection is read after super.onOk; in single-select mode a double-clicked
        // pendingSelection wins over the highlighted row.
        super.onOk();
        Set selectedItems = getSelectedItems();
        ArrayList list = new ArrayList();
        for (HierarchyNode node : (Set<HierarchyNode>) selectedItems) {
            list.add(node);
        }
        selectionListener.onSelectionChanged(list);
    }
}
