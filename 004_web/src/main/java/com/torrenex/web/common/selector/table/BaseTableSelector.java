/*
 * Base for table-backed selectors. configureTable sets up a Vaadin Table for multi-select, a
 * right-click context menu built from the toolbar actions, selection and double-click callbacks,
 * per-cell styles, and optional row drag-and-drop that hands each move to the subclass's moveBean.
 * setupComponent routes through sortTable, which runs the inherited setup and then applies the
 * default sort column. When dragging is on, wrapComponent places a reorder hint under the table,
 * and cell text, styles, dates and icon styles are hooks that subclasses can override.
 */
package com.torrenex.web.common.selector.table;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.selector.SelectorItem;
import com.torrenex.web.common.selector.SelectorTable;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.HintLabel;
import com.vaadin.addon.contextmenu.ContextMenu;
import com.vaadin.addon.contextmenu.Menu;
import com.vaadin.data.Property;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.event.dd.acceptcriteria.SourceIs;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.ContextMenuContainer;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public abstract class BaseTableSelector<T extends Bean, S extends Table & SelectorTable<T>, M extends SelectorItem>
        extends AbstractSelector<T, M> {

    public static final String ACTIVE_ICON_STYLE = "active-icon-only";

    public static final String INACTIVE_ICON_STYLE = "inactive-icon-only";

    protected static final String INACTIVE_STYLE = "inactive";

    protected static final String INACTIVE_DISABLED_STYLE = "inactive-disabled";

    protected static final String ACTIVE_STYLE = "active";

    /**
     * The view id serves as the key under which TableSelectionHelper stores this table's sort
     * settings in the user session.
     */
    public String getSettingsKey() {
        return getViewId();
    }

    protected String getDefaultSortProperty() { return getSortColumn(); }

    protected abstract void moveBean(T sourceBean, T targetBean, AbstractSelect.AbstractSelectTargetDetails dropDetails);

    private ContextMenu contextMenu;

    protected void configureTable(Table table) {
        table.setPageLength(getPageLength());
        table.setSelectable(true);
        table.setMultiSelect(true);
        table.setImmediate(true);
        table.setSizeFull();
        setSizeFull();

        // context menu
        contextMenu = new ContextMenu(this, true);
        ((ContextMenuContainer) table).addContextMenuClickListener(event -> {
            if (buildContextMenu()) {
                contextMenu.open(event.getClientX(), event.getClientY());
            }
        });

        table.addValueChangeListener((Property.ValueChangeListener & Serializable) event -> {
            onSelectionChanged();
        });

        if (isDoubleClickEnabled()) {
            table.addItemClickListener((ItemClickEvent.ItemClickListener & Serializable) event -> {
                // Edit fires only on a left-button double-click that leaves a non-empty selection.
                if (event.getButton() == MouseEventDetails.MouseButton.LEFT) {
                    if (event.isDoubleClick()) {
                        if (!((SelectorTable<?>) table).getSelection().isEmpty()) {
                            onItemDoubleClick(event.getItemId());
                        }
                    }
                }
            });
        }

        table.setCellStyleGenerator((Table.CellStyleGenerator & Serializable) (tableSource, itemId, propertyId) -> {
            // Each cell's style name comes from getCellStyle, which by default returns the cell's
            // display value.
            T bean = getBean(itemId);
            return getCellStyle(bean, (String) propertyId);
        });

        if (isDragEnabled()) {
            table.setDragMode(Table.TableDragMode.ROW);
            table.setDropHandler(new DropHandler() {
                public void drop(DragAndDropEvent event) {
                    // Wrapper for the object that is dragged
                    DataBoundTransferable t = (DataBoundTransferable) event.getTransferable();

                    // The source bean comes from the dragged row and the target from the row under
                    // the pointer. A drop on the same row, or off any row (where the target bean
                    // is null), is ignored; otherwise moveBean runs and refreshItems redraws the
                    // table.
                    Object itemIdSource = t.getItemId();
                    T sourceBean = getBean(itemIdSource);

                    AbstractSelect.AbstractSelectTargetDetails dropDetails = ((AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails());
                    Object targetItemId = dropDetails.getItemIdOver();
                    T targetBean = getBean(targetItemId);

                    // No dropping on itself or null
                    if (sourceBean == targetBean || targetBean == null)
                        return;

                    // Dropping over another item
                    moveBean(sourceBean, targetBean, dropDetails);
                    refreshItems();
                }

                public AcceptCriterion getAcceptCriterion() {
                    // SourceIs by default, so only rows dragged from this same table are accepted.
                    return createDropCriterion(table);
                }
            });
        }
    }

    protected boolean buildContextMenu() {
        // Cleared first so that actions from the previous opening do not pile up; collectActions
        // gathers the toolbar actions into the list.
        contextMenu.removeItems();
        List<ToolbarAction> actions = new ArrayList<>();
        collectActions(actions, getToolbarActions());
        for (ToolbarAction action : actions) {
            contextMenu.addItem(action.getCaption(), action.getIcon(), (Menu.Command & Serializable) item -> {
                action.execute();
            });
        }
        // Returning false tells the click listener not to open an empty menu.
        return !actions.isEmpty();
    }

    protected AcceptCriterion createDropCriterion(Table table) {
        return new SourceIs(table);
    }

    protected boolean isDoubleClickEnabled() {
        return isItemClickEnabled();
    }

    protected int getPageLength() {
        return 15;
    }

    protected void onItemDoubleClick(Object itemId) {
        getEditAction().execute();
    }

    protected void onSelectionChanged() {
        // The subclass callback receives the new selection first, then the selection-applied and
        // state updates follow in that order.
        onSelectionChanged(getSelection());
        onSelectionApplied();
        updateSelectionState();
    }

    protected String getCellStyle(T bean, String propertyId) {
        return getDisplayValue(bean, propertyId);
    }

    protected boolean isSortAscending() {
        return true;
    }

    public String getCellText(T bean, String propertyId, Property property) {
        return getFormattedValue(bean, propertyId, property);
    }

    protected String formatDate(Date date) {
        String text = "";
        // A null date gives an empty string instead of text from the application's date format.
        if (date != null) {
            text = WebApplication.getInstance().getDateFormat().format(date);
        }
        return text;
    }

    protected String formatDateTime(Date date) {
        String text = "";
        if (date != null) {
            text = WebApplication.getInstance().getDateTimeFormat().format(date);
        }
        return text;
    }

    protected void sortTable(S table) {
        // The inherited setup runs first. Sorting is then skipped when there is no default column
        // or when the table has sorting disabled, as ListenableTableSelector does for draggable
        // tables.
        super.setupComponent(table);
        String sortPropertyId = getDefaultSortProperty();
        if (sortPropertyId != null && table.isSortEnabled()) {
            table.setSortContainerPropertyId(sortPropertyId);
            table.setSortAscending(isSortAscending());
            table.sort();
        }
    }

    @Override
    protected Component wrapComponent(Component component) {
        if (isDragEnabled()) {
            VerticalLayout layoutWrapper = new VerticalLayout();
            layoutWrapper.setSizeFull();
            layoutWrapper.addComponent(component);
            // An expand ratio of 1 gives the table all the spare height, leaving the hint label at
            // its natural size below it.
            layoutWrapper.setExpandRatio(component, 1);
            layoutWrapper.addComponent(new HintLabel(getDragHint()));
            return layoutWrapper;
        } else {
            return super.wrapComponent(component);
        }
    }

    protected String getDragHint() {
        return "Use drag and drop to reorder " + getItemLabel(true);
    }

    @Override
    public Collection<Object> getVisibleColumnIds() {
        // The table returns an array, so the visible column ids are wrapped as a fixed-size list
        // view.
        return Arrays.asList(((Table) getComponent()).getVisibleColumns());
    }

    protected String getIconStyle(boolean b_active) {
        return b_active ? ACTIVE_ICON_STYLE : INACTIVE_ICON_STYLE;
    }

    @Override
    protected void setupComponent(Component component) {
        Table table = (Table) component;
        // Unchecked cast: the component built for this selector is taken to be of the table type
        // S.
        sortTable((S) table);
    }

}
