/*
 * Shared base for CRUD panels built around a selectable Vaadin table of beans. configureTable
 * wires up the table: multi-selection, a right-click menu rebuilt from the current selection each
 * time it opens, a selection hook that refreshes actions, optional double-click editing and
 * per-cell styles. When the panel is read-only, it also adds row drag-and-drop, which passes the
 * dragged and target beans to reorder and then refreshes. setupTable, reached through
 * setupComponent, applies the initial sort, and wrapComponent puts a drag hint under read-only
 * tables. configureTable must run before populateContextMenu, because it creates the menu that
 * populateContextMenu fills.
 */
package com.torrenex.web.beantable;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.AppContext;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.torrenex.web.components.CommentLabel;
import com.torrenex.web.crud.AbstractCrudPanel;
import com.torrenex.web.crud.SelectableTable;
import com.torrenex.web.crud.Titled;
import com.vaadin.data.Property;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.event.MouseEvents;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.SourceIs;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.ContextMenuClickListener;
import com.vaadin.ui.ContextMenuContainer;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.vaadin.peter.contextmenu.ContextMenu;

public abstract class AbstractBeanTable<T extends Bean, S extends Table & SelectableTable<T>, M extends Titled> extends
        AbstractCrudPanel {

    protected static final String INACTIVE_STYLE = "inactive";
    protected static final String INACTIVE_DISABLED_STYLE = "inactive-disabled";
    protected static final String ACTIVE_STYLE = "active";
    /**
     * The two icon-only names are the pair that getIconStyle chooses between.
     */
    protected static final String ACTIVE_ICON_ONLY_STYLE = "active-icon-only";
    protected static final String INACTIVE_ICON_ONLY_STYLE = "inactive-icon-only";
    protected static final String ERROR_STYLE = "error";

    /**
     * getCheckedStyle returns this name for active rows and null otherwise.
     */
    protected static final String CHECKED_STYLE = "checked";

    /**
     * Created once in configureTable and reused for every right-click; populateContextMenu empties
     * and refills it before each opening.
     */
    private ContextMenu contextMenu;

    abstract protected String getSortProperty();

    abstract protected void reorder(T draggedBean, T dropTargetBean, AbstractSelect.AbstractSelectTargetDetails targetDetails);

    abstract public String getSettingsKey();

    protected void configureTable(Table table) {
        table.setPageLength(getPageLength());
        table.setSelectable(true);
        table.setMultiSelect(true);
        table.setImmediate(true);
        table.setSizeFull();
        setSizeFull();

        contextMenu = new ContextMenu();
        contextMenu.setAsContextMenuOf(this);
        // The menu never opens on its own; it opens only from the table's context-click listener,
        // and only after populateContextMenu reports at least one command.
        contextMenu.setOpenAutomatically(false);
        contextMenu.addItemClickListener(new ContextMenu.ContextMenuItemClickListener() {
            @Override
            public void contextMenuItemClicked(ContextMenu.ContextMenuItemClickEvent event) {
                // Each menu item carries its ShortcutCommand as data, set in populateContextMenu,
                // so a click runs that command directly.
                ContextMenu.ContextMenuItem item = (ContextMenu.ContextMenuItem) event.getSource();
                ShortcutCommand cmd = (ShortcutCommand) item.getData();
                cmd.run();
            }
        });
        ((ContextMenuContainer) table).addContextMenuClickListener(new ContextMenuClickListener() {
            @Override
            public void contextMenuClicked(MouseEvents.ClickEvent event) {
                // No menu appears when the selection yields no commands; otherwise it opens at the
                // click's browser coordinates.
                if (populateContextMenu()) {
                    contextMenu.open(event.getClientX(), event.getClientY());
                }
            }
        });


        // Every selection change goes through onValueChange so the panel can re-evaluate its
        // actions.
        table.addValueChangeListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                onValueChange();
            }
        });

        if (isDoubleClickEditEnabled()) {
            table.addItemClickListener(new ItemClickEvent.ItemClickListener() {
                @Override
                public void itemClick(ItemClickEvent event) {
                    // Only a left-button double click opens the editor; single clicks only change
                    // the selection.
                    if (event.getButton() == MouseEventDetails.MouseButton.LEFT && event.isDoubleClick()) {
                        editItem(event.getItemId());
                    }
                }
            });
        }

        table.setCellStyleGenerator(new Table.CellStyleGenerator() {
            @SuppressWarnings("unchecked")
            @Override
            public String getStyle(Table source, Object itemId, Object propertyId) {
                // The item id is turned back into its bean so that subclasses can style cells by
                // bean content; a null return leaves the cell without a style.
                return getCellStyle((T) toBean(itemId), (String) propertyId);
            }
        });

        // Row dragging is set up only when isReadOnly() is true; by default drops are accepted
        // only from rows of this same table.
        if (isReadOnly()) {
            table.setDragMode(Table.TableDragMode.ROW);
            table.setDropHandler(new DropHandler() {
                @SuppressWarnings("unchecked")
                @Override
                public void drop(DragAndDropEvent dropEvent) {
                    DataBoundTransferable t = (DataBoundTransferable) dropEvent.getTransferable();
                    T sourceBean = (T) toBean(t.getItemId());
                    AbstractSelect.AbstractSelectTargetDetails dropData = ((AbstractSelect.AbstractSelectTargetDetails) dropEvent.getTargetDetails());

                    // getItemIdOver is the row under the pointer when the drop happens, and it is
                    // converted to a bean just like the dragged row.
                    T targetBean = (T) toBean(dropData.getItemIdOver());
                    // Dropping a row on itself or outside any row changes nothing
                    if (sourceBean == targetBean || targetBean == null) return;

                    // reorder places the dragged row according to the drop location; refresh() is
                    // called afterwards so the panel reflects the new order.
                    reorder(sourceBean, targetBean, dropData);
                    refresh();
                }

                @Override
                public AcceptCriterion getAcceptCriterion() {
                    return createAcceptCriterion(table);
                }

            });
        }
    }

    /**
     * Clears the old items, lets addMenuItems fill a fresh list for the selected items, and adds
     * one menu item per command in list order. It returns false when the list is empty, and the
     * context-click listener then keeps the menu closed.
     */
    protected boolean populateContextMenu() {
        contextMenu.removeAllItems();
        List<ShortcutCommand> commands = new ArrayList<ShortcutCommand>();
        addMenuItems(commands, getSelectedItems());

        for (ShortcutCommand cmd : commands) {
            ContextMenu.ContextMenuItem item = contextMenu.addItem(cmd.getCaption(), cmd.getIcon());
            item.setData(cmd);
        }
        return !commands.isEmpty();
    }

    protected AcceptCriterion createAcceptCriterion(Table table) {
        // SourceIs accepts a drag only when it starts in the given table, so rows from other
        // components can't be dropped here.
        return new SourceIs(table);
    }

    protected boolean isDoubleClickEditEnabled() {
        return isEditable();
    }

    /**
     * Number of rows shown before the table scrolls; subclasses can override the default of 15.
     */
    protected int getPageLength() {
        return 15;
    }

    /**
     * The clicked item id isn't used here; the panel's edit action is run as is.
     */
    protected void editItem(Object itemId) {
        getEditAction().run();
    }

    protected void onValueChange() {
        updateActions();
    }

    /**
     * Called for every cell with the row bean and column id; the default null applies no style.
     */
    protected String getCellStyle(T bean, String propertyId) {
        return null;
    }

    protected boolean isSortAscending() {
        return true;
    }

    /**
     * BeanHtmlTable uses this when it formats a cell: a non-null return becomes the displayed text
     * in place of the default formatting.
     */
    public String getPropertyStyle(T bean, String propertyId, Property property) {
        return null;
    }

    protected String formatDate(Date date) {
        // A null date gives an empty string; any other date uses the application-wide format from
        // AppContext.
        return date != null ? AppContext.getInstance().getDateFormat().format(date) : "";
    }

    protected String formatTime(Date date) {
        return date != null ? AppContext.getInstance().getTimeFormat().format(date) : "";
    }

    /**
     * getSortProperty returns the initial sort property, or null to keep container order. Sorting
     * is skipped when the table has sorting disabled, as for read-only tables in DataBoundTable.
     */
    protected void setupTable(S table) {
        // This must call super explicitly, because this class's own setupComponent forwards to
        // setupTable and calling it here would recurse without end.
        super.setupComponent(table);
        String sortProperty = getSortProperty();
        if (sortProperty != null && table.isSortEnabled()) {
            table.setSortContainerPropertyId(sortProperty);

            // The direction comes from isSortAscending, which defaults to ascending, and sort()
            // applies it immediately.
            table.setSortAscending(isSortAscending());
            table.sort();
        }
    }

    @Override
    protected Component wrapComponent(Component component) {
        // For a read-only panel, the table sits in a vertical layout where it takes all spare
        // height (expand ratio 1), with the hint label below it.
        if (isReadOnly()) {
            VerticalLayout layout = new VerticalLayout();
            layout.setSizeFull();
            layout.addComponent(component);
            layout.setExpandRatio(component, 1);
            layout.addComponent(new CommentLabel(getDragHint()));

            return layout;
        }
        return super.wrapComponent(component);
    }

    protected String getDragHint() {
        return "Use drag and drop to reorder " + getEntityName(true);
    }

    @Override
    public Collection<Object> getEditableProperties() {
        // The editable properties are exactly the table's currently visible columns, in column
        // order.
        return Arrays.asList(((Table) getTable()).getVisibleColumns());
    }

    protected String getIconStyle(boolean active) {
        return active ? ACTIVE_ICON_ONLY_STYLE : INACTIVE_ICON_ONLY_STYLE;
    }

    protected String getCheckedStyle(boolean active) {
        return active ? CHECKED_STYLE : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setupComponent(Component component) {
        // S erases to Table, so the component passed here must be a Table.
        setupTable((S) component);
    }

}
