/*
 * Lays out toolbar buttons of a fixed size in a row or a column, followed by a filler that takes
 * the spare space. Orientation builds the outer layout and the filler, and fixes the toolbar's
 * size across its direction. Buttons are inserted before the filler until finish() is called;
 * after that, new buttons go after a fresh filler at the far end. After each button is inserted,
 * the first and last components get edge style names.
 */
package com.torrenex.web.ui.toolbar;

import com.vaadin.server.Resource;
import com.vaadin.ui.AbstractOrderedLayout;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

/**
 * A panel for showing a bunch of buttons in a row or in a column.
 */
public class Toolbar extends CustomComponent {

    /**
     * Added to the button size for the toolbar's size across its direction: a 32px horizontal
     * toolbar gets height "35px".
     */
    public static final int EXTRA_PADDING = 3;

    public static enum Orientation {

        HORIZONTAL {
            public AbstractOrderedLayout createLayout(int width, int height, Toolbar toolbar) {
                HorizontalLayout layout = new HorizontalLayout();
                toolbar.setWidth("100%");
                layout.setWidth("100%");
                styleToolbar(layout);
                // Horizontal toolbars fix only their height; their width stretches to fill the
                // parent.
                toolbar.setHeight(String.valueOf(height + EXTRA_PADDING) + "px");
                return layout;
            }

            // Filler placed after the buttons; the expand ratio set in addContent gives it the
            // leftover width.
            public com.vaadin.ui.Component createContent() {
                HorizontalLayout result = new HorizontalLayout();
                result.setWidth("100%");
                return result;
            }
        },

        VERTICAL {
            public AbstractOrderedLayout createLayout(int width, int height, Toolbar toolbar) {
                VerticalLayout layout = new VerticalLayout();
                toolbar.setHeight("100%");
                layout.setHeight("100%");
                styleToolbar(layout);
                // Vertical toolbars fix only their width, here width plus 3px, and stretch to the
                // parent's height.
                toolbar.setWidth(String.valueOf(width + EXTRA_PADDING) + "px");
                return layout;
            }

            public com.vaadin.ui.Component createContent() {
                VerticalLayout result = new VerticalLayout();
                result.setHeight("100%");
                return result;
            }
        };

        private static void styleToolbar(AbstractOrderedLayout layout) {
            layout.setStyleName("toolbar-container");
            // The constructor turns the margin off again right after createLayout, so this margin
            // does not last.
            layout.setMargin(true);
        }

        public abstract AbstractOrderedLayout createLayout(int width, int height, Toolbar toolbar);

        public abstract Component createContent();

    }

    /**
     * The one-argument constructor uses it for both width and height, giving 32px square buttons.
     */
    private static final int DEFAULT_SIZE = 32;

    private Orientation orientation;
    private int width;
    private int height;

    private AbstractOrderedLayout layout;
    private String idPrefix;

    /**
     * False while the constructor's filler is still last. It switches insertion from before the
     * filler to after everything.
     */
    private boolean finished = false;

    public Toolbar(Orientation orientation) {
        this(orientation, DEFAULT_SIZE);
    }

    public Toolbar(Orientation orientation, int size) {
        this(orientation, size, size);
    }

    public Toolbar(Orientation orientation, int width, int height) {
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        // createLayout also sets this toolbar's own width or height as a side effect.
        this.layout = orientation.createLayout(width, height, this);
        this.layout.setMargin(false);
        this.layout.addStyleName("rounded-corners");
        setCompositionRoot(this.layout);

        // This first filler is the last component until finish() removes it.
        addContent();
    }

    public void setIdPrefix(String idPrefix) {
        this.idPrefix = idPrefix;
    }

    public Button addIconButton(Resource resource) {
        return addButton(null, resource);
    }

    public Button addButton(String title, Resource resource) {
        ActionButton button = new ActionButton(title, resource);
        insertButton(button);
        return button;
    }

    private void insertButton(Button button) {
        button.setHeight(height + "px");
        button.setWidth(width + "px");
        // Example: with buttons A, B and the filler, the count is 3, so an unfinished toolbar
        // inserts at index 2, just before the filler. Once finished it adds at index 3, after the
        // new filler.
        layout.addComponent(button, layout.getComponentCount() - (finished ? 0 : 1));
        updateEdgeStyles();
    }

    public void joinButtons(Button left, Button right) {
        left.addStyleName("no-right-border");
        right.addStyleName("no-left-border");
    }

    private void updateEdgeStyles() {
        int i = 0;
        com.vaadin.ui.Component last = null;
        // Clears both edge styles on every component, so only the current first and last keep
        // them; the last one is usually the filler, not a button.
        for (Component c : layout) {
            last = c;
            c.removeStyleName("first");
            c.removeStyleName("last");
            if (i == 0) {
                c.addStyleName("first");
            }

            i++;
        }
        if (last != null) {
            last.addStyleName("last");
        }
    }

    public ContextMenuButton addCommand(ShortcutCommand action) {
        ContextMenuButton result = action.createMenuItem();
        // Default id from the prefix and caption, replacing the one set by createMenuItem; prefix
        // "main" and caption "Save" give "main_Save". A command id that is not null overrides it.
        result.setId(idPrefix + "_" + action.getCaption());
        String actionId = action.getId();
        if (actionId != null) {
            result.setId(actionId);
        }
        insertButton(result);
        return result;
    }

    public ContextMenuButton addMenuButton(Resource icon, String title) {
        ContextMenuButton button = new ContextMenuButton(null, icon);
        button.setId(idPrefix + "_" + title);
        insertButton(button);
        return button;
    }

    public ActionButton addActionButton(ShortcutCommand action) {
        ActionButton button = action.createButton();
        insertButton(button);
        return button;
    }

    public void finish() {
        if (!finished) {
            // Removes the constructor's filler only on the first call, then adds a new one so
            // buttons added afterwards go after it.
            layout.removeComponent(layout.getComponent(layout.getComponentCount() - 1));
        }
        addContent();
        finished = true;
    }

    private void addContent() {
        Component content = orientation.createContent();
        layout.addComponent(content);
        // An expand ratio of 1 gives the filler all spare space and pushes the buttons to the
        // start, or, after finish, pushes the later ones to the end.
        layout.setExpandRatio(content, 1f);
    }
    
    public com.torrenex.web.common.toolbar.ToolbarItem addButton(com.torrenex.web.common.toolbar.ToolbarItem item) {
        // Passed straight to insertButton, so the item gets the same fixed size and position rules
        // as the buttons built here.
        insertButton(item);
        return item;
    }

    public com.torrenex.web.common.toolbar.ToolbarItem add(com.torrenex.web.common.toolbar.ToolbarItem item) {
        return addButton(item);
    }

    public ActionButton addButton(ShortcutCommand command) {
        return addActionButton(command);
    }

    public ActionButton add(ShortcutCommand command) {
        return addActionButton(command);
    }

    public void addSeparator() {
        com.vaadin.ui.Label separator = new com.vaadin.ui.Label();
        separator.setWidth("8px");
        // Separators use the same insertion index as buttons, but they get no fixed height and do
        // not update the edge styles.
        layout.addComponent(separator, layout.getComponentCount() - (finished ? 0 : 1));
    }

}
