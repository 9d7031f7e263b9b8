/*
 * Builds on AbstractBeanTable by creating a BeanHtmlTable as its component and routing the CRUD
 * panel's callbacks into overridable defaults. Each framework callback forwards to one or two
 * further methods whose defaults return null, an empty collection or nothing, so a subclass
 * overrides only the steps it needs. The class also turns off sorting for read-only tables and
 * implements drag reordering by moving the dragged bean inside the table's container.
 */
package com.torrenex.web.beantable;

import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.ui.toolbar.ContextMenuButton;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.ui.VerticalLayout;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.crud.Titled;
import com.vaadin.data.Container;
import com.vaadin.data.Property;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;

public abstract class DataBoundTable<T extends Bean, M extends Titled> extends AbstractBeanTable {

    protected BeanHtmlTable<T> createBeanHtmlTable() {
        // The table gets this panel as its model first; configureTable then adds selection, the
        // menu, listeners and drag handling.
        BeanHtmlTable<T> htmlTable = new BeanHtmlTable<T>(this);
        configureTable(htmlTable);
        return htmlTable;
    }

    @Override
    public void addItemSetListener(Container.ItemSetChangeListener listener) {
        ((BeanHtmlTable<?>) getTable()).addItemSetChangeListener(listener);
    }

    public void addRowValueListener(Property.ValueChangeListener listener) {
        ((BeanHtmlTable<?>) getTable()).addValueChangeListener(listener);
    }

    public void addRowClickListener(ItemClickEvent.ItemClickListener listener) {
        ((BeanHtmlTable<?>) getTable()).addItemClickListener(listener);
    }

    @Override
    protected void configureTable(Table table) {
        super.configureTable(table);
        if (isReadOnly()) {
            // With sorting off, setupTable also skips its initial sort, so the container order
            // that drag reordering produces stays visible.
            table.setSortEnabled(false);
        }
        // Narrow row header column for the new/modified item icons
        if ((isCompact() || isEditable()) && !isCachingEnabled()) {
            // The icon row header is used only when the table is compact or editable and caching
            // is off.
            table.setRowHeaderMode(Table.RowHeaderMode.ICON_ONLY);
            // The null column id addresses the row header column, which is fixed at 18 pixels
            // wide.
            table.setColumnWidth(null, 18);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void reorder(Bean draggedBean, Bean dropTargetBean, AbstractSelect.AbstractSelectTargetDetails targetDetails) {
        BeanHtmlTable table = (BeanHtmlTable) getTable();
        // Remove the dragged row and re-insert it below or above the drop target
        table.removeBean(draggedBean);
        // prevItemId is read after the dragged row is removed, so it never returns that row.
        // Example with rows A, B, C: dropping C on the bottom of A gives A, C, B. Dropping C on
        // the top or middle of A inserts after prevItemId(A), which is null, and adding after null
        // puts the row first, giving C, A, B.
        if (targetDetails.getDropLocation() == VerticalDropLocation.BOTTOM) {
            table.addItemAfter(dropTargetBean, draggedBean);
        } else {
            table.addItemAfter(table.prevItemId(dropTargetBean), draggedBean);
        }
    }

    @Override
    protected Component createComponent() {
        return createBeanHtmlTable();
    }

    public String getElementId() {
        return getTitle();
    }

    public String getTitle() {
        // By default the title, and through it the element id, is the fully qualified class name.
        return getSelectorId();
    }

    public String getSelectorId() {
        return getClass().getName();
    }

    /**
     * initTable and build do the same thing; both simply build the layout.
     */
    public void initTable() {
        buildLayout();
    }

    public void build() {
        buildLayout();
    }

    protected boolean isCompact() {
        return false;
    }

    @Override
    protected Bean createBean(Titled kind) {
        return createAction(kind);
    }

    protected Bean createAction(Titled kind) {
        return getBean(kind);
    }

    protected T getBean(Titled kind) {
        return null;
    }

    @Override
    protected BeanForm createBeanForm(Titled kind) {
        return createEditor(kind);
    }

    protected BeanForm createEditor(Titled kind) {
        return getRowSource(kind);
    }

    protected BeanForm<T> getRowSource(Titled kind) {
        return null;
    }

    @Override
    protected List createSteps(Titled kind) {
        return getFilters(kind);
    }

    protected List getFilters(Titled kind) {
        return getColumns(kind);
    }

    protected List<Step<T>> getColumns(Titled kind) {
        return null;
    }

    @Override
    protected Titled createFormObject(Bean bean) {
        return kindOf(bean);
    }

    protected Titled kindOf(Bean bean) {
        return getEntity((T) bean);
    }

    protected Titled getEntity(T bean) {
        return null;
    }

    @Override
    protected FormMessage createCreateMessage(Titled kind) {
        return getColumnInfo(kind);
    }

    protected FormMessage getColumnInfo(Titled kind) {
        return super.createCreateMessage(kind);
    }

    @Override
    protected FormMessage createEditMessage(Titled kind) {
        return getFooterInfo(kind);
    }

    protected FormMessage getFooterInfo(Titled kind) {
        return super.createEditMessage(kind);
    }

    @Override
    protected Collection loadBeans() throws RemoteException {
        return loadItems();
    }

    protected Collection loadItems() throws RemoteException {
        return Collections.emptyList();
    }

    @Override
    protected void saveBeans(List beans) throws RemoteException {
        storeItems(beans);
    }

    protected void storeItems(List beans) throws RemoteException {
    }

    @Override
    protected void customizeMenu(ContextMenuButton button) {
        addMenuItems(button);
    }

    protected void addMenuItems(ContextMenuButton button) {
    }

    @Override
    protected void customizeToolbar(Toolbar toolbar) {
        buildToolbar(toolbar);
    }

    protected void buildToolbar(Toolbar toolbar) {
    }

    @Override
    protected void decorateLayout(VerticalLayout layout) {
        configureLayout(layout);
    }

    protected void configureLayout(VerticalLayout layout) {
    }

    @Override
    public String getCaption(String propertyId) {
        return getColumnName(propertyId);
    }

    public String getColumnName(String propertyId) {
        return null;
    }

    /**
     * Adding a kind opens the editor for that kind directly.
     */
    protected void addKind(Titled kind) {
        openEditor(kind);
    }
}
