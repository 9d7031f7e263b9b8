/*
 * Table of the actions attached to one trigger, which it reads from the trigger and writes back to
 * it. An add menu built from every ActionKind creates a new action and its editor through
 * kind-dispatching hooks. The toolbar also carries add and save buttons for saved action sets.
 * Generic DataBoundTable overrides receive Bean and Titled values and cast them to TriggerAction
 * and ActionKind before calling typed protected hooks. buildToolbar dereferences
 * actionSetSelector, which is assigned only in setupTable, so the table must be set up before the
 * toolbar is built.
 */
package com.torrenex.web.config.recording.actions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.data.config.triggers.Trigger;
import com.torrenex.data.config.triggers.actions.TriggerAction;
import com.torrenex.web.components.ItemClickHandler;
import com.torrenex.web.crud.Titled;
import com.torrenex.web.beantable.BeanHtmlTable;
import com.torrenex.web.beantable.DataBoundTable;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.ui.toolbar.ContextMenuButton;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.ui.Component;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import org.vaadin.peter.contextmenu.ContextMenu;

public class TriggerActionSelector extends DataBoundTable {

    /**
     * The same string is returned as this table's title.
     */
    public static final String ACTION_SELECTOR_ID = "actionSelector";

    @Override
    public String getSettingsKey() {
        return "triggerActions";
    }

    @Override
    protected String getSortProperty() {
        return null;
    }

    @Override
    public String getTitle() {
        return ACTION_SELECTOR_ID;
    }

    /**
     * Assigned before initTable runs, because loadBeans and saveBeans read it.
     */
    private Trigger trigger;
    /**
     * Created in setupTable with this table as its CrudView; it is null until then.
     */
    private ActionSetSelector actionSetSelector;

    /**
     * Typed hook that createAction(Titled) casts into. A subclass can override it, and the editor
     * and filter hooks below, to change what a menu choice produces.
     */
    protected TriggerAction createAction(ActionKind kind) {
        return kind.createAction();
    }

    protected BeanForm<TriggerAction> createEditor(ActionKind kind) {
        return kind.createEditor();
    }

    /**
     * Yields null for every kind, because ActionKind.getFilters returns null.
     */
    protected List<Step<TriggerAction>> getFilters(ActionKind kind) {
        return kind.getFilters();
    }

    public TriggerActionSelector(Trigger trigger) {
        this.trigger = trigger;
        initTable();
    }

    @Override
    protected Collection<? extends TriggerAction> loadBeans() throws RemoteException {
        return trigger.getTriggerActions();
    }

    /**
     * The whole list replaces the trigger's actions; it arrives as a raw List from the superclass
     * signature.
     */
    @Override
    protected void saveBeans(List actions) throws RemoteException {
        trigger.setTriggerActions(actions);
    }

    /**
     * Throws a RuntimeException for an action whose type no ActionKind lists.
     */
    protected ActionKind kindOf(TriggerAction bean) {
        return ActionKind.forActionType(bean.getActionType());
    }

    @Override
    public Class<TriggerAction> getBeanClass() {
        return TriggerAction.class;
    }

    @Override
    public String getEntityName(boolean plural) {
        return plural ? "actions" : "action";
    }

    @Override
    protected boolean isActionBarOnTop() {
        return true;
    }

    @Override
    protected void addMenuItems(ContextMenuButton menu) {
        // Entries follow ActionKind declaration order. Each is labelled with the action type's
        // text and carries the kind itself as its click payload.
        for (ActionKind kind : ActionKind.values()) {
            menu.addMenuItem(kind.toString(), kind, kind.getIcon());
        }
        menu.setItemClickHandler(new ItemClickHandler() {
            @Override
            public void onItemClick(Object obj, ContextMenu.ContextMenuItemClickEvent event) {
                // The payload registered in addMenuItem comes back here as obj, so the cast holds
                // for every item added above.
                addKind((ActionKind) obj);
            }
        });
    }

    @Override
    protected void buildToolbar(Toolbar toolbar) {
        // Inherited buttons come first, then finish, then the action set add and save buttons.
        super.buildToolbar(toolbar);
        toolbar.finish();
        toolbar.addActionButton(actionSetSelector.getAddAction());
        toolbar.addActionButton(actionSetSelector.getSaveAction());
    }

    @Override
    protected void configureLayout(VerticalLayout layout) {
        super.configureLayout(layout);
        layout.setMargin(false);
        setCaption("Trigger actions");
    }

    /**
     * Shows only the description column, headed "Action", at a fixed height of 20em, and creates
     * the action set selector that the toolbar needs.
     */
    protected void setupTable(BeanHtmlTable<TriggerAction> table) {
        super.setupTable(table);
        table.setColumnHeader("description", "Action");
        table.setVisibleColumns("description");
        table.setHeight("20em");
        actionSetSelector = new ActionSetSelector(this);
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    /**
     * Bridges the generic signature by casting to BeanHtmlTable so the typed setup runs; a table
     * of any other class fails with ClassCastException.
     */
    @Override
    protected void setupTable(Table table) {
        setupTable((BeanHtmlTable) table);
    }

    @Override
    protected void setupComponent(Component component) {
        // Same bridge for the component form of setup; the component must be a BeanHtmlTable.
        setupTable((BeanHtmlTable) component);
    }

    @Override
    protected BeanForm createEditor(Titled kind) {
        return createEditor((ActionKind) kind);
    }

    @Override
    protected List getFilters(Titled kind) {
        return getFilters((ActionKind) kind);
    }

    @Override
    protected Titled kindOf(Bean bean) {
        return kindOf((TriggerAction) bean);
    }

    @Override
    protected Bean createAction(Titled kind) {
        return createAction((ActionKind) kind);
    }

    /**
     * In the description column, the cell style is the icon style of the row's action kind, so
     * each row shows its kind's icon. Other columns fall back to the superclass style.
     */
    protected String getCellStyle(TriggerAction obj, String propertyId) {
        if ("description".equals(propertyId)) {
            return ActionKind.forActionType(obj.getActionType()).getIcon().getStyleName();
        }
        return super.getCellStyle(obj, propertyId);
    }

    @Override
    protected String getCellStyle(Bean obj, String propertyId) {
        return getCellStyle((TriggerAction) obj, propertyId);
    }

    /**
     * Maps every property id to "description", regardless of the id passed in.
     */
    @Override
    public String getColumnName(String propertyId) {
        return "description";
    }

}
