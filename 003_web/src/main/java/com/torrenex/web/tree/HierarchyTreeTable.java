package com.torrenex.web.tree;

import com.google.common.collect.Maps;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.torrenex.web.components.SettingsTreeTable;
import com.torrenex.web.ui.search.SearchBar;
import com.vaadin.data.Container;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.DefaultItemSorter;
import com.vaadin.data.util.HierarchicalContainer;
import com.vaadin.event.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Base class for a tree table with entity nodes and a reference count column.
 *
 */
public abstract class HierarchyTreeTable extends SettingsTreeTable {

    public static final String TABLE_ID = "hierarchyTreeTable";

    private static final ShortcutCommand[] NO_ACTIONS = new ShortcutCommand[0];
    protected static final Object NAME_PROPERTY = "name";
    protected static final Object VALUE_PROPERTY = "value";

    private boolean suppressEvents;
    /**
     * Keyed by list contents, so equal command lists share one array.
     */
    private Map<List<ShortcutCommand>, ShortcutCommand[]> actionCache = Maps.newHashMap();
    private SearchBar searchFilter;
    private Matcher searchMatcher;

    protected HierarchyTreeTable() {
        this(null);
    }

    protected HierarchyTreeTable(SearchBar searchFilter) {
        this.searchFilter = searchFilter;
        setId(TABLE_ID);
    }

    protected void setupTable() {
        setSizeFull();
        setImmediate(true);
        setSelectable(true);
        setupColumns();
        ((HierarchicalContainer) getContainerDataSource()).setItemSorter(new DefaultItemSorter() {
            @Override
            public int compare(Object o1, Object o2) {
                boolean hasChildren1 = hasChildren(o1);
                boolean hasChildren2 = hasChildren(o2);
                if (hasChildren1 && !hasChildren2) {
                    return -1;
                } else if (!hasChildren1 && hasChildren2) {
                    return 1;
                } else {
                    return super.compare(o1, o2);
                }
            }
        });
        setSortContainerPropertyId(getSortProperty());
        addActionHandler(new Action.Handler() {

            @Override
            public Action[] getActions(Object o, Object o1) {
                return getNodeActions((HierarchyNode) o);
            }

            @Override
            public void handleAction(Action action, Object o, Object o1) {
                ShortcutCommand command = (ShortcutCommand) action;
                command.handleAction(o, o1);
            }
        });
        refresh();
        applyDefaultExpansion();
    }

    /**
     * Can be used from the template method to refresh the tree display.
     */
    public void refresh() {
        removeAllItems();
        if (searchFilter != null) {
            // The matcher is taken once per refresh, so every addNode call during populate uses
            // the same filter.
            searchMatcher = searchFilter.getMatcher();
        }
        // Item-set events from each insertion are suppressed during populate, and a single change
        // event is fired afterwards.
        suppressEvents = true;
        populate();
        suppressEvents = false;
        containerItemSetChange(new Container.ItemSetChangeEvent() {
            @Override
            public Container getContainer() {
                return HierarchyTreeTable.this.getContainerDataSource();
            }
        });
        sort();
        // While filtering, everything is expanded so that deep matches are visible.
        if (searchMatcher != null) {
            expandAll();
        }
    }

    /**
     * Can override to provide a different sort property.
     */
    protected Object getSortProperty() {
        return NAME_PROPERTY;
    }

    /**
     * Configure the table columns here. Called from {@link #setupTable()}.
     */
    protected void setupColumns() {
        addTypedColumnWithRatio(NAME_PROPERTY, String.class, getNameHeader(), 1.0f, false);
        addTypedColumnWithWidth(VALUE_PROPERTY, Counter.class, getCountHeader(), 100, false);
    }

    protected String getCountHeader() {
        return "Count";
    }

    protected String getNameHeader() {
        return "Name";
    }

    /**
     * Adds a pseudo-reference node to the hierarchy. Pseudo-reference is without any memento and is not associated
     * with a real entity.
     *
     * @param path path of the node that can be reconstructed back to the root of the hierarchy
     * @param refCount number of references
     * @return the node that was added
     */
    protected HierarchyNode addNode(String path, int refCount) {
        return addNode(path, refCount, null);
    }

    /**
     * Adds a node to the hierarchy, optionally associated with an entity.
     *
     * @param path path of the node that can be reconstructed back to the root of the hierarchy
     * @param refCount number of references
     * @param memento the entity, or null if none
     * @return the node that was added, or null if it does not match the search filter
     */
    protected HierarchyNode addNode(String path, int refCount, Object memento) {
        return addNode(path, refCount, memento, false);
    }

    /**
     * Adds a node to the hierarchy, optionally associated with an entity.
     *
     * @param path path of the node that can be reconstructed back to the root of the hierarchy
     * @param refCount number of references
     * @param memento the entity, or null if none
     * @param isParent if true the node is inserted as a parent
     * @return the node that was added, or null if it does not match the search filter
     */
    protected HierarchyNode addNode(String path, int refCount, Object memento, boolean isParent) {
        // Only entity nodes are tested against the filter. Pseudo nodes and ancestors are always
        // added, so matches keep their path to the top. find() accepts a match anywhere in the
        // path.
        if (searchMatcher != null) {
            if (memento != null) {
                searchMatcher.reset(path);
                if (!searchMatcher.find()) {
                    return null;
                }
            }
        }
        HierarchyNode node = createNode(path, memento, isParent);
        // Entity nodes are always inserted. A duplicate ID is rejected by addItem and leaves
        // counts unchanged.
        if (memento != null) {
            insertItem(node, refCount);
        } else {
            // Pseudo nodes with the same path merge, and the count is added here and to every
            // ancestor. With '/', adding "a/b" with 2 and "a/c" with 3 gives "a" a count of 5.
            Item item = getItem(node);
            if (item == null) {
                insertItem(node, refCount);
            } else {
                Counter counter = (Counter) item.getItemProperty(VALUE_PROPERTY)
                    .getValue();
                counter.add(refCount);
                ensureParent(node, refCount);
            }
        }
        return node;
    }

    protected HierarchyNode createNode(String path, Object memento, boolean isParent) {
        // true creates PlainNode, which compares by path only; false creates HierarchyNode, whose
        // equality includes the memento.
        if (usesPlainNodes()) {
            return new PlainNode(path, memento);
        } else {
            return new HierarchyNode(path, memento);
        }
    }

    protected boolean usesPlainNodes() {
        return true;
    }

    private Item insertItem(HierarchyNode node, int refCount) {
        Item item = addItem(node);
        // addItem returns null for an existing item ID, and then nothing is set and no ancestor
        // count changes.
        if (item != null) {
            updateItemProperty(item, NAME_PROPERTY, leafName(node.getHierarchyPath()));
            updateItemProperty(item, VALUE_PROPERTY, new Counter(refCount));
            // Ancestors accumulate the counts of all their descendants.
            ensureParent(node, refCount);
        }
        return item;
    }

    @Override
    public void containerItemSetChange(Container.ItemSetChangeEvent itemSetChangeEvent) {
        if (!suppressEvents) {
            super.containerItemSetChange(itemSetChangeEvent);
        }
    }

    @Override
    protected String formatPropertyValue(Object rowId, Object colId, Property property) {
        if (VALUE_PROPERTY.equals(colId)) {
            HierarchyNode node = (HierarchyNode) rowId;
            // An entity node with a count of 1 shows a blank count cell.
            if (node.getMemento() != null && ((Counter)property.getValue()).getCount() == 1) {
                return "";
            } else {
                Object value = property.getValue();
                return value == null ? "" : value.toString();
            }
        } else {
            return super.formatPropertyValue(rowId, colId, property);
        }
    }

    /**
     * Makes sure the parent node exists and links the node to it.
     */
    private void ensureParent(HierarchyNode node, int refCount) {
        String parentPath = parentPath(node.getHierarchyPath());
        // A top-level path has the parent "", which is created only when a root node is shown. The
        // root path itself has no parent, which ends the recursion.
        if (parentPath != null && (!parentPath.isEmpty() || hasRootNode())) {
            addNode(parentPath, refCount, null, true);
            // A node built with a null memento equals the parent just added, so setParent finds
            // that item.
            setParent(node, createNode(parentPath, null, true));
        }
    }

    private String parentPath(String path) {
        if (path.isEmpty()) {
            return null;
        } else {
            // With '/', "a/b/c" gives "a/b" and "a" gives "".
            int i = path.lastIndexOf(getPathSeparator());
            if (i > -1) {
                return path.substring(0, i);
            } else {
                return "";
            }
        }
    }

    /**
     * Returns the name part of the path.
     */
    private String leafName(String path) {
        // The empty path uses the root label only when a root node is shown.
        if (path.isEmpty() && hasRootNode()) {
            return getRootLabel();
        }
        int i = path.lastIndexOf(getPathSeparator());
        if (i > -1) {
            // With '/', "a/b/c" gives "c".
            return path.substring(i + 1);
        } else {
            return path;
        }
    }

    /**
     * Returns true to show a node for the empty root path. The root node is labeled with
     * {@link #getRootLabel}.
     */
    protected boolean hasRootNode() {
        return false;
    }

    protected String getRootLabel() {
        return "Root";
    }

    /**
     * Returns the character used as a path separator in hierarchy paths.
     */
    public abstract char getPathSeparator();

    /**
     * Template method handler for populating the tree. The {@link #refresh()} method can be used to re-populate
     * the tree.
     */
    protected abstract void populate();

    private Action[] getNodeActions(HierarchyNode node) {
        if (node == null) {
            return NO_ACTIONS;
        } else {
            List<ShortcutCommand> list = new ArrayList<ShortcutCommand>();
            collectActions(list, node);
            // Equal command lists reuse one cached array instead of a new one per call.
            ShortcutCommand[] arr = actionCache.get(list);
            if (arr == null) {
                arr = list.toArray(new ShortcutCommand[list.size()]);
                actionCache.put(list, arr);
            }
            return arr;
        }
    }

    /**
     * Template method for adding menu commands or shortcut keys that will use the action framework.
     *
     * @param list the result list
     * @param node the node for which to collect the commands
     */
    protected void collectActions(List<ShortcutCommand> list, HierarchyNode node) {
    }

    /**
     * Expands the top nodes.
     */
    protected void applyDefaultExpansion() {
        for (Object itemId : rootItemIds()) {
            setCollapsed(itemId, false);
        }
    }

    protected void sortNodes() {
        sort();
    }
}
