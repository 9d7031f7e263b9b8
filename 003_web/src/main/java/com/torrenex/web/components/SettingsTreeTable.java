/*
 * Tree table that stores which columns are collapsed in the current user's view settings, under
 * the key returned by getSettingsKey. It also offers a depth-first walk of its items through a
 * TreeVisitor. The column helpers set the header, width or ratio, the HTML flag and the stored or
 * default collapse state. The walk drives expandAll, collapseAll and syncChildrenAllowed, and also
 * buildPathTree and expandToPaths, which record the expanded state as paths of property strings
 * and apply it again.
 */
package com.torrenex.web.components;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.torrenex.data.user.viewsettings.TableSettings;
import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.ui.HtmlTreeTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SettingsTreeTable extends HtmlTreeTable {

    protected void addTypedColumnWithWidth(Object id, Class<?> type, String name, int width, boolean safeHtml) {
        addTypedColumn(id, type, name, safeHtml);
        setColumnWidth(id, width);
    }

    protected void addTypedColumnWithRatio(Object id, Class<?> type, String name, float ratio, boolean safeHtml) {
        addTypedColumn(id, type, name, safeHtml);
        setColumnExpandRatio(id, ratio);
    }

    protected void addTypedColumn(Object id, Class<?> type, String name, boolean safeHtml) {
        // Declares the property in the container with a null default before the column itself is
        // configured.
        addContainerProperty(id, type, null);
        addColumn(id, name, safeHtml);
    }

    protected void addColumnWithWidth(Object id, String name, int width) {
        addFlaggedColumnWithWidth(id, name, width, false);
    }

    protected void addFlaggedColumnWithWidth(Object id, String name, int width, boolean safeHtml) {
        addColumn(id, name, safeHtml);
        setColumnWidth(id, width);
    }

    protected void addColumnWithRatio(Object id, String name, float ratio) {
        addFlaggedColumnWithRatio(id, name, ratio, false);
    }

    protected void addFlaggedColumnWithRatio(Object id, String name, float ratio, boolean safeHtml) {
        addColumn(id, name, safeHtml);
        setColumnExpandRatio(id, ratio);
    }

    protected void addColumn(Object id, String name, boolean safeHtml) {
        setColumnHeader(id, name);
        // Collapse state is set only when the table allows collapsing, and a stored flag takes
        // precedence over isCollapsedByDefault.
        if (isColumnCollapsingAllowed()) {
            boolean collapsed;
            TableSettings settings = getTableSettings();
            Boolean flag = settings == null ? null : settings.getCollapsedColumns().get(id);
            if (flag != null) {
                collapsed = flag;
            } else {
                collapsed = isCollapsedByDefault(id);
            }
            // setColumnCollapsed writes the state back into the settings, so a default value is
            // stored on first use.
            setColumnCollapsed(id, collapsed);
        }
        setHtmlColumn(id, safeHtml);
    }

    /**
     * Subclasses return a key to turn on persistence; with null, column state lives only in the
     * table.
     */
    protected String getSettingsKey() {
        return null;
    }

    protected TableSettings getTableSettings() {
        String key = getSettingsKey();
        if (key == null) {
            return null;
        }
        // A missing entry is created and put into the shared map, so later calls and
        // setColumnCollapsed work on the same object.
        Map<String, TableSettings> tableSettingsMap = AppContext.getCurrent().getViewSettings().getTableSettings();
        TableSettings result = tableSettingsMap.get(key);
        if (result == null) {
            result = new TableSettings();

            tableSettingsMap.put(key, result);
        }
        return result;
    }

    protected Boolean isCollapsedByDefault(Object id) {
        return false;
    }

    public void traverse(TreeVisitor visitor) {
        if (visitor != null) {
            // Row refreshing is switched off while visitors run. It is switched back on only if it
            // was on before, so a nested walk leaves it off for the outer caller.
            boolean wasEnabled = disableContentRefreshing();
            Hierarchical ds = getContainerDataSource();
            visitor.begin(ds);
            traverseChildren(visitor, rootItemIds());
            visitor.end(ds);
            if (wasEnabled) {
                enableContentRefreshing(true);
            }
        }
    }

    /**
     * Walks the items depth-first: enter, then the children if shouldDescend allows, then exit,
     * then shouldStop. A true result is returned up through every level and ends the whole walk.
     * Exit has already run by that point, so each entered item still gets its exit.
     */
    private boolean traverseChildren(TreeVisitor visitor, Collection<?> rootItemIds) {
        Hierarchical ds = getContainerDataSource();
        for (Object id : rootItemIds) {
            boolean stop = false;
            visitor.enter(id, ds);
            boolean shouldDescend = visitor.shouldDescend(id, ds);
            if (shouldDescend) {
                Collection<?> children = getChildren(id);
                if (children != null) {
                    stop = traverseChildren(visitor, children);
                }
            }
            visitor.exit(id, ds);
            if (stop || visitor.shouldStop(id, ds)) {
                return true;
            }
        }
        return false;
    }

    protected void updateItemProperty(Item item, Object propertyId, Object value) {
        Property property = item.getItemProperty(propertyId);
        // Guava's Objects.equal treats two nulls as equal, and an unchanged value is not written.
        if (!Objects.equal(property.getValue(), value)) {
            UiUtils.setPropertyValue(property, value);
        }
    }

    public void syncChildrenAllowed() {
        traverse(new TreeVisitorAdapter() {
            @Override
            public void exit(Object itemId, Hierarchical ds) {
                // Exit runs after an item's children, so each item is updated after its whole
                // subtree.
                setChildrenAllowed(itemId, SettingsTreeTable.this.hasChildren(itemId));
            };
        });
    }

    public void expandAll() {
        traverse(new TreeVisitorAdapter() {
            @Override
            public void exit(Object itemId, Hierarchical ds) {
                setCollapsed(itemId, false);
            };
        });
    }

    public void collapseAll() {
        traverse(new TreeVisitorAdapter() {
            @Override
            public void exit(Object itemId, Hierarchical ds) {
                setCollapsed(itemId, true);
            };

            @Override
            public boolean shouldDescend(Object itemId, Hierarchical ds) {
                // Subtrees below an already collapsed item are not walked, so their own collapse
                // state is left as it was.
                return !isCollapsed(itemId);
            };
        });
    }

    /* (non-Javadoc)
     * @see com.vaadin.ui.Table#setColumnCollapsed(java.lang.Object, boolean)
     */
    @Override
    public void setColumnCollapsed(Object propertyId, boolean collapsed) throws IllegalStateException {
        // The state is stored before it is applied, so the settings hold the last requested state,
        // including values set from addColumn.
        TableSettings settings = getTableSettings();
        if (settings != null) {
            settings.getCollapsedColumns().put(propertyId, collapsed);
        }
        super.setColumnCollapsed(propertyId, collapsed);
    }

    /**
     * Builds a path tree structure for the current tree state, using the specified property to form the paths.
     * 
     * @param path
     *            The property ID to use for path elements.
     * @return The path tree.
     */
    protected PathNode buildPathTree(final Object path) {
        // The root holds no value; its children are the top-level path segments.
        final PathNode root = new PathNode(null);
        traverse(new TreeVisitorAdapter() {
            // Holds the property strings from the top-level item down to the current one. A Stack
            // iterates from the bottom, so it reads as a root-first path.
            Stack<Object> stack = new Stack<Object>();

            @Override
            public void enter(Object itemId, Hierarchical ds) {
                stack.push(getPropertyString(itemId, path));
                // Only leaves and collapsed items end a path. Example: an expanded A that contains
                // a collapsed B records the single path [A, B].
                if (!hasChildren(itemId) || isCollapsed(itemId)) {
                    root.addPath(stack);
                }
            };

            @Override
            public boolean shouldDescend(Object itemId, Hierarchical ds) {
                return !isCollapsed(itemId);
            };

            @Override
            public void exit(Object itemId, Hierarchical ds) {
                // Every entered item is popped, because traverseChildren always calls exit after
                // enter.
                stack.pop();
            }
        });
        return root;
    }

    /**
     * Expands all paths denoted by the given tree structure, using the specified property to resolve paths.
     * 
     * @param paths
     *            The path tree.
     * @param path
     *            The property ID to use for path elements.
     */
    protected void expandToPaths(final PathNode paths, final Object path) {
        traverse(new TreeVisitorAdapter() {
            Stack<Object> stack = new Stack<Object>();

            @Override
            public void enter(Object itemId, Hierarchical ds) {
                stack.push(getPropertyString(itemId, path));
                // containsPath is true only where a recorded path continues. With [A, B] recorded,
                // at A it is true, so A is expanded and walked. At B the node has no children, so
                // B keeps its state and its children are not walked.
                if (paths.containsPath(stack)) {
                    setCollapsed(itemId, false);
                }
            };

            @Override
            public boolean shouldDescend(Object itemId, Hierarchical ds) {
                return paths.containsPath(stack);
            };

            @Override
            public void exit(Object itemId, Hierarchical ds) {
                stack.pop();
            }
        });
    }

    protected Object getPropertyString(Object itemId, Object propId) {
        // Segments are compared as these strings, so sibling items with equal text share one path
        // node.
        return getItem(itemId).getItemProperty(propId).getValue().toString();
    }

    /**
     * Callbacks for traverse: begin and end run once around the walk, enter and exit around each
     * visited item, shouldDescend before the children, and shouldStop after exit.
     */
    public static interface TreeVisitor {

        void begin(Hierarchical ds);

        void enter(Object itemId, Hierarchical ds);

        void exit(Object itemId, Hierarchical ds);

        boolean shouldStop(Object itemId, Hierarchical ds);

        boolean shouldDescend(Object itemId, Hierarchical ds);

        void end(Hierarchical ds);
    }

    /**
     * A visitor that does nothing, descends everywhere and never stops; subclasses override only
     * the callbacks they need.
     */
    public static class TreeVisitorAdapter implements TreeVisitor {
        public void begin(Hierarchical ds) {
        };

        public void enter(Object itemId, Hierarchical ds) {
        };

        public void exit(Object itemId, Hierarchical ds) {
        };

        public boolean shouldStop(Object itemId, Hierarchical ds) {
            return false;
        };

        public boolean shouldDescend(Object itemId, Hierarchical ds) {
            return true;
        };

        public void end(Hierarchical ds) {
        };
    }

    /**
     * Tree of path segments whose children keep insertion order and are found by equals with a
     * linear search.
     */
    public static class PathNode {

        private Object value;

        private List<PathNode> children = Lists.newArrayList();

        public PathNode(Object value) {
            this.value = value;
        }

        /**
         * A child with an equal value is reused, so paths with a common prefix share nodes.
         */
        public PathNode getOrAddChild(Object value) {
            PathNode node = findChild(value);
            if (node == null) {
                node = new PathNode(value);
                children.add(node);
            }
            return node;
        }

        public PathNode findChild(Object value) {
            for (PathNode node : children) {
                if (value.equals(node.value)) {
                    return node;
                }
            }
            return null;
        }

        /**
         * Adding [A, B] and then [A, C] gives one A node with the children B and C.
         */
        public void addPath(Collection<Object> path) {
            PathNode curr = this;
            for (Object segment : path) {
                curr = curr.getOrAddChild(segment);
            }
        }

        public boolean containsPath(Collection<Object> path) {
            PathNode curr = this;
            for (Object segment : path) {
                curr = curr.findChild(segment);
                if (curr == null) {
                    return false;
                }
            }
            // True only if the path exists and continues past its end. The last node of a recorded
            // path gives false, and an empty path asks whether anything was recorded.
            return curr.children.size() > 0;
        }
    }

    /**
     * A visitor that is told of each item as it enters it.
     */
    public static abstract class Visitor extends TreeVisitorAdapter {
        /**
         * Called from enter, so each item is visited before any of its children.
         */
        public abstract void visit(Object itemId, Hierarchical ds);

        @Override
        public void enter(Object itemId, Hierarchical ds) {
            visit(itemId, ds);
        }
    }
}
