package com.torrenex.web.crud;

import com.common.client.util.RefreshTracker;
import com.common.util.ui.Refreshable;
import com.common.util.text.TextUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.common.beans.CollectionUtils;
import com.torrenex.common.beans.SetListener;
import com.torrenex.web.AppContext;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.actions.AddAction;
import com.torrenex.web.actions.EditAction;
import com.torrenex.web.actions.RemoveAction;
import com.torrenex.web.actions.ToggleEnabledAction;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.EditorContext;
import com.torrenex.web.forms.FormContext;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.forms.FormPanel;
import com.torrenex.web.ui.crud.steps.EmptyStep;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.ui.crud.steps.StepWizard;
import com.torrenex.web.ui.toolbar.ContextMenuButton;
import com.torrenex.web.ui.toolbar.ShortcutCommand;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.data.Validator;
import com.vaadin.server.Extension;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Panel;
import com.vaadin.ui.VerticalLayout;

import de.steinwedel.messagebox.ButtonId;
import de.steinwedel.messagebox.MessageBoxListener;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Base panel that shows a list of beans in a viewer component and provides actions to create, edit and delete them.
 */
@SuppressWarnings("serial")
public abstract class AbstractCrudPanel<T extends Bean, S extends Component & SelectableTable<T>, M extends Titled> extends Panel implements
        CrudView<T> {

    private S component;
    private AddAction createAction;
    private EditAction editAction;
    private RemoveAction deleteAction;
    private ToggleEnabledAction refreshAction;

    private ObservedBeanContainer<T> container;

    /**
     * Beans created here and not yet saved. Identity sets keep beans that are equal but distinct
     * objects apart.
     */
    private Set<T> newBeans = Sets.newIdentityHashSet();
    /** Removed beans that already have an id. */
    private Set<T> savedBeans = Sets.newIdentityHashSet();

    /**
     * Records pending changes and notifies the refresh listeners. It is reset on load and on save.
     */
    private RefreshTracker busyCounter = new RefreshTracker();

    private String pendingCaption;

    protected AbstractCrudPanel() {
        addStyleName("no-scroll");
    }

    /**
     * Used as the component id of this panel.
     */
    public abstract String getElementId();

    /**
     * Creates a new instance of the bean for the given form object.
     */
    protected abstract T createBean(M formObject);

    /**
     * Creates a form for the given bean for editing purposes. It is only used if {@link #createSteps} returns null. If this
     * method returns null as well, a newly created bean is persisted without showing a form.
     */
    protected abstract BeanForm<T> createBeanForm(M formObject);

    /**
     * Gets a list of element that should be presented to the user.
     */
    protected abstract Collection<? extends T> loadBeans() throws RemoteException;

    /**
     * Saves the beans in the list.
     */
    protected abstract void saveBeans(List<T> beans) throws RemoteException;

    /**
     * Gets the contained viewer component.
     */
    public S getViewer() {
        return component;
    }

    public AddAction getCreateAction() {
        return createAction;
    }

    public EditAction getEditAction() {
        return editAction;
    }

    public RemoveAction getDeleteAction() {
        return deleteAction;
    }

    /**
     * Returns the refresh action. This is only present if {@link #hasRefreshAction()} returns true.
     */
    public ToggleEnabledAction getRefreshAction() {
        return refreshAction;
    }

    @Override
    public void addExtension(Extension extension) {
        super.addExtension(extension);
    }

    /**
     * Creates the wizard steps to be shown at edition. If null is returned, the form from {@link #createBeanForm} is used
     * instead. The default returns null.
     * 
     * @param formObject the form object of the edited bean, null when creating a bean without form object.
     * @return a list of wizard steps. Note that the steps are not initialized with the context of the wizard yet.
     */
    protected List<Step<T>> createSteps(M formObject) {
        // Null means createBeanForm is used.
        return null;
    }

    protected FormMessage createCreateMessage(M formObject) {
        return new FormMessage(Mode.CREATE, "Create " + getTitleName(formObject), "Please enter the details of the new "
                + getEntityName(false) + ".", getFormTitle(formObject));
    }

    protected FormMessage createEditMessage(M formObject) {
        return new FormMessage(Mode.EDIT, "Edit " + getTitleName(formObject), "Please modify the details of the existing "
                + getEntityName(false) + ".", getFormTitle(formObject));
    }

    protected String getTitleName(M formObject) {
        // Uses the singular entity name when there is no form object, otherwise the form object's
        // toString.
        return TextUtils.capitalize(formObject == null ? getEntityName(false) : formObject.toString());
    }

    protected String getFormTitle(M formObject) {
        // A null form object gives a null form title.
        return formObject == null ? null : formObject.getTitle();
    }

    /**
     * Order matters. Actions must exist before updateActions. The container must exist before
     * reloadItems fills it and before the component receives it. The component must be created
     * before the toolbar copies its height.
     */
    protected void buildLayout() {
        setId(getElementId());
        createActions();
        addStyleName("light");
        setSizeFull();

        // Master Panel
        HorizontalLayout splitPanel = new HorizontalLayout();
        splitPanel.setSizeFull();

        component = createComponent();
        container = new ObservedBeanContainer<T>(this);
        reloadItems();
        component.setContainer(container);
        onComponentCreated(component);
        component.refreshTable();
        splitPanel.addComponent(component);
        splitPanel.setExpandRatio(component, 1);

        if (isFormVisible()) {
            Toolbar toolbar = createToolbar();
            float height = component.getHeight();
            Unit heightUnits = component.getHeightUnits();
            // Only fixed heights are copied to the toolbar. Percentage heights and undefined
            // heights (-1) are skipped.
            if (heightUnits != Unit.PERCENTAGE && height > -1) {
                toolbar.setHeight(height, heightUnits);
            }
            splitPanel.addComponent(toolbar);
        }
        // Needs both the actions and the component, because the selection is read from the
        // component.
        updateActions();

        VerticalLayout wrapper = new VerticalLayout();
        wrapper.setSizeFull();

        wrapper.setMargin(true);
        wrapper.setSpacing(true);
        decorateLayout(wrapper);
        
        Component splitPanel2 = wrapContent(splitPanel);
        wrapper.addComponent(splitPanel2);
        wrapper.setExpandRatio(splitPanel2, 1);
        
        setContent(wrapper);
        decorateFooter(wrapper);
    }

    protected Component wrapContent(Component splitPanel) {
        return wrapComponent(splitPanel);
    }

    /**
     * Creates the component that shows the beans.
     */
    protected abstract S createComponent();

    protected void decorateLayout(VerticalLayout wrapper) {
    }

    protected void decorateFooter(VerticalLayout wrapper) {
    }

    /**
     * Loads the elements into the table by loading it using the loadBeans Method.
     */
    public void reloadItems() {
        // Pending sets and the change tracker are cleared first, so unsaved changes are dropped by
        // a reload.
        clearPending();
        container.removeAllItems();
        try {
            Collection<? extends T> beans = loadBeans();
            if (isAutoLoad()) {
                beans = CollectionUtils.filterByClassLoader(beans, getClass().getClassLoader());
            }
            for (T t : beans) {
                // Loaded beans start unmodified, so buildChangeSet does not report them.
                t.resetModified();
            }
            container.addAll(beans);
            onItemsLoaded(beans);
        } catch (RemoteException e) {
            // After a failure the container stays empty and onItemsLoaded is not called.
            AppContext.handleRemoteException(e);
        }
    }


    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * Callback that is invoked when all items were reloaded through {@link #reloadItems()}.
     */
    protected void onItemsLoaded(Collection<? extends T> beans) {
    }


    /**
     * Saves all beans of the container, commits the changes of the viewer component and clears the pending changes.
     */
    public void saveChanges() {
        // A copy of the container items.
        List<T> beans = getItemList();
        try {
            saveBeans(beans);
            component.commitChanges();
        } catch (SecurityException e) {
            UiUtils.showErrorOrWarning("Changes could not be saved", e.getMessage());
            return;
        } catch (RemoteException e) {
            AppContext.handleRemoteException(e);
            return;
        }
        // Runs only after a successful save, so modified flags and pending changes are kept after
        // a caught save failure.
        for (T t : beans) {
            t.resetModified();
        }
        clearPending();
    }


    /**
     * Indicates if the viewed content is read only, ie non editable.
     */
    protected boolean isViewReadOnly() {
        return false;
    }

    /**
     * Commits the changes of the viewer component.
     */
    public void refreshComponent() {
        component.commitChanges();
    }
    
    private void clearPending() {
        busyCounter.reset();
        newBeans.clear();
        savedBeans.clear();
    }

    /**
     * Adds the actions to the context menu.
     */
    protected void addActions(List<ShortcutCommand> list, Set<T> selectedItems) {
        // Delete and toggle apply to any number of selected beans, edit only to exactly one.
        if (hasDeleteAction() && canDeleteAll(selectedItems)) {
            list.add(deleteAction);
        }
        if (hasRefreshAction() && canToggleAll(selectedItems)) {
            list.add(refreshAction);
        }
        if (selectedItems.size() == 1) {
            T selected = selectedItems.iterator().next();
            if (hasEditAction() && canEdit(selected)) {
                list.add(editAction);
            }
        }
    }

    /**
     * Updates the enabled state of the actions from the current selection.
     */
    protected void updateActions() {
        Set<T> selectedItems = getSelectedItems();
        int selectionCount = selectedItems.size();
        if (hasDeleteAction()) {
            // canDeleteAll returns true for an empty set, so the count check keeps delete disabled
            // when nothing is selected.
            deleteAction.setActionEnabled(selectionCount > 0 && canDeleteAll(selectedItems));
        }
        if (hasEditAction()) {
            editAction.setActionEnabled(selectionCount == 1 && canEdit(selectedItems.iterator().next()));
        }
        if (hasCreateAction()) {
            // With nothing selected, create is always enabled. Otherwise canCreate is asked only
            // about the first bean in iteration order.
            createAction.setActionEnabled(selectionCount == 0 || canCreate(selectedItems.iterator().next()));
        }
        if (hasRefreshAction()) {
            refreshAction.setActionEnabled(selectionCount > 0 && canToggleAll(selectedItems));
        }
    }

    private boolean canDeleteAll(Set<T> selectedItems) {
        for (T t : selectedItems) {
            if (!canDelete(t)) {
                return false;
            }
        }
        return true;
    }

    private boolean canToggleAll(Set<T> selectedItems) {
        for (T t : selectedItems) {
            if (!canToggle(t)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Set<T> getSelectedItems() {
        return component.getSelection();
    }

    /**
     * Adds edit, delete, create and refresh action.
     */
    protected void createActions() {
        if (hasCreateAction()) {
            // Fields of disabled actions stay null, so every use checks the matching has...Action
            // flag first.
            addAction(createAction = new AddAction(this));
        }
        if (hasEditAction()) {
            addAction(editAction = new EditAction(this));
        }
        if (hasDeleteAction()) {
            addAction(deleteAction = new RemoveAction(this));
        }
        if (hasRefreshAction()) {
            addAction(refreshAction = new ToggleEnabledAction(this));
        }
    }

    private Toolbar createToolbar() {
        Toolbar toolbar = new Toolbar(Toolbar.Orientation.VERTICAL);
        toolbar.setIdPrefix(getPanelId());
        layoutActions(toolbar);
        return toolbar;
    }

    protected void layoutActions(Toolbar toolbar) {
        if (hasCreateAction()) {
            // Create is added either as a menu button that customizeMenu may adjust, or as a plain
            // button. Buttons from customizeToolbar land after it and before edit.
            if (isActionBarOnTop()) {
                customizeMenu(toolbar.addCommand(createAction));
            } else {
                toolbar.addActionButton(createAction);
            }
        }
        customizeToolbar(toolbar);
        if (hasEditAction()) {
            toolbar.addActionButton(editAction);
        }
        if (hasDeleteAction()) {
            toolbar.addActionButton(deleteAction);
        }
        if (hasRefreshAction()) {
            toolbar.addActionButton(refreshAction);
        }
    }

    protected void customizeToolbar(Toolbar toolbar) {
    }

    protected boolean hasCreateAction() {
        return true;
    }

    protected boolean hasEditAction() {
        return true;
    }

    protected boolean hasDeleteAction() {
        return true;
    }

    protected boolean hasRefreshAction() {
        return false;
    }

    protected String getPanelId() {
        // The default id prefix is the fully qualified class name.
        return getClass().getName();
    }

    /**
     * Allows changing the drop down menu button before adding to the toolbar. The default does nothing.
     */
    protected void customizeMenu(ContextMenuButton button) {
    }

    /**
     * Indicates if the create action is added to the toolbar as a menu button instead of an action button.
     */
    protected boolean isActionBarOnTop() {
        return false;
    }

    /**
     * Respond to creation of the component that is to show in a sub class.
     */
    protected void onComponentCreated(S t) {
        setupComponent(t);
    }

    public AppContext getApplication() {
        return AppContext.getCurrent();
    }

    @Override
    public void persistBean(T newBean, Mode mode) throws Validator.InvalidValueException {
        // Beans already in the container are skipped, so persisting an edited bean does nothing
        // here.
        if (!container.containsId(newBean)) {
            if (isSaveOnCreate()) {
                getViewer().saveBean(newBean);
            } else {
                getViewer().addBean(newBean);
            }
            refresh();
        }
    }

    /**
     * Indicates if a persisted bean that is not yet in the container is saved by the viewer instead of only added.
     */
    protected boolean isSaveOnCreate() {
        return false;
    }

    @Override
    public void detachBean(T bean) {
        container.detachBean(bean);
    }

    @Override
    public void rollbackBean(T bean, Mode mode) {
        container.detachBean(bean);
        // In create mode the bean also stops counting as new, so a later change set does not add
        // it.
        if (mode == Mode.CREATE) {
            newBeans.remove(bean);
        }
    }

    @Override
    public void cancelEdit() {
        openEditor(null);
    }

    /**
     * Marks the bean as new and adds it to the viewer component.
     */
    @Override
    public void saveBean(T createdBean) {
        // Marked as new before the viewer adds it, so the change set reports it as added.
        addNewBean(createdBean);
        component.addBean(createdBean);
        refresh();
    }

    /**
     * Adds a new bean to the pending beans.
     * 
     * @return true, if the bean was not already marked as new.
     */
    protected boolean addNewBean(T bean) {
        return newBeans.add(bean);
    }

    @Override
    public void editBean(T duplicatedBean) {
        markDeleted(duplicatedBean);
        refresh();
    }

    @Override
    public boolean containsBean(T bean) {
        return container.containsId(bean);
    }

    /**
     * Creates a new bean and opens the editor for it.
     */
    protected void openEditor(M formObject) {
        T bean = createBean(formObject);
        onBeforeEdit(bean);
        // Counted as new before any form opens. rollbackBean in create mode undoes this.
        addNewBean(bean);
        dispatchEdit(bean, createCreateMessage(formObject), formObject);
    }

    protected void onBeforeEdit(T bean) {
    }

    private void dispatchEdit(T bean, FormMessage message, M formObject) {
        List<Step<T>> steps = createSteps(formObject);
        // Steps take precedence over a form. With neither, only a created bean is persisted
        // directly, and an edited bean stays as it is.
        if (steps != null) {
            runSteps(bean, message, steps);
        } else {
            BeanForm<T> beanForm = createBeanForm(formObject);
            if (beanForm != null) {
                EditorContext<T> context = createEditorContext(bean, message);
                beanForm.setContext(context);
                createFormPanel(beanForm, message, context).open();
            } else if (message.getMode() == Mode.CREATE) {
                persistBean(bean, Mode.CREATE);
            }
        }
    }

    /**
     * Starts a sequence of steps through a wizard. The title is set to the pending caption.
     */
    protected void runSteps(T bean, FormMessage message, List<Step<T>> steps) {
        EditorContext<T> context = createEditorContext(bean, message);
        EmptyStep<T> emptyStep = new EmptyStep<T>(bean, this, message);
        for (Step<T> step : steps) {
            // All steps share one EmptyStep as context, separate from the EditorContext given to
            // the wizard.
            step.setContext(emptyStep);
        }
        StepWizard<T> wizard = new StepWizard<T>(steps, pendingCaption, message, context, getCreateCaption(), getEditCaption());
        // The pending caption applies to one wizard only.
        pendingCaption = null;
        configureWizard(wizard);
        wizard.open();
    }

    /**
     * Sets the caption of the pending wizard. This caption is reset after showing the wizard.
     */
    protected void setPendingTitle(String title) {
        this.pendingCaption = title;
    }

    private EditorContext<T> createEditorContext(T bean, FormMessage message) {
        return new EditorContext<T>(bean, this, message);
    }

    /**
     * Callback that allows subclasses to adjust the wizard as needed.
     */
    protected void configureWizard(StepWizard<T> wizard) {
    }

    /**
     * Callback that allows subclasses to perform a custom panel creation.
     */
    protected FormPanel createFormPanel(BeanForm<T> beanForm, FormMessage message, FormContext<T> context) {
        return new FormPanel(beanForm, message, context);
    }

    protected String getCreateCaption() {
        return null;
    }

    protected String getEditCaption() {
        return null;
    }

    @Override
    public void deleteSelected() {
        deleteWithConfirm(getSelectedItems());
    }

    /**
     * Removes the given beans if all of them can be deleted. Depending on the {@link #isConfirmDelete()} method, the user
     * is asked for confirmation first.
     * 
     * @param beans the beans to remove.
     */
    private void deleteWithConfirm(final Set<T> beans) {
        // An empty set, or any bean that cannot be deleted, stops the whole deletion. Nothing is
        // deleted partly.
        if (beans.size() == 0) {
            return;
        }
        for (T item : beans) {
            if (!canDelete(item)) {
                return;
            }
        }
        if (isConfirmDelete()) {
            UiUtils.showConfirm("Confirm Deletion", "Do you really want to delete the selected " + getEntityName(beans.size() > 1)
                    + "?", "Proceed", "Cancel", new MessageBoxListener() {
                @Override
                public void buttonClicked(ButtonId button) {
                    // Focus returns to the viewer whichever button closed the dialog.
                    getViewer().focus();
                    if (button == ButtonId.OK) {
                        deleteBeans(beans);
                    }
                }
            });
        } else {
            deleteBeans(beans);
        }
    }

    /**
     * If true, the user is asked if he really wants to delete the selected item. Default is true.
     */
    protected boolean isConfirmDelete() {
        return true;
    }

    /**
     * Method that actually removes the item from the screen. The default implementation removes the bean.
     * @param beans beans to delete
     */
    protected void deleteBeans(final Set<T> beans) {
        removeBeans(beans);
    }

    private void removeBeans(final Set<T> beans) {
        for (T bean : beans) {
            markDeleted(bean);
        }
        refresh();
    }

    protected void markDeleted(T beanToRemove) {
        component.removeBean(beanToRemove);
        // Only beans with an id are kept for deletion on save. Unsaved new beans are just dropped.
        if (beanToRemove.getId() != null) {
            savedBeans.add(beanToRemove);
        }
        newBeans.remove(beanToRemove);
    }

    /**
     * Indicates if the bean can be deleted. Default is true.
     */
    protected boolean canDelete(T bean) {
        return true;
    }

    /**
     * Opens the editor for the given bean if it can be edited.
     */
    @Override
    public void deleteBean(T bean) {
        if (canEdit(bean)) {
            editExisting(bean);
        }
    }

    /**
     * Shows an edit window for the given existing bean.
     */
    protected void editExisting(T selected) {
        attachBean(selected);
        M formObject = createFormObject(selected);
        dispatchEdit(selected, createEditMessage(formObject), formObject);
    }

    /**
     * Creates the form object for the provided bean.
     */
    protected abstract M createFormObject(T selected);

    protected void attachBean(T selected) {
        container.attachBean(selected);
    }

    /**
     * Checks if the elements can be edited. Default is true for all elements.
     */
    protected boolean canEdit(T bean) {
        return true;
    }

    protected boolean canCreate(T selection) {
        return true;
    }

    protected boolean canToggle(T selection) {
        return true;
    }

    @Override
    public Collection<T> getItemIds() {
        return container.getItemIds();
    }

    @Override
    public List<T> getItemList() {
        return new ArrayList<T>(getItemIds());
    }

    /**
     * Returns true if the bean is new and was not saved before.
     */
    public boolean isNewBean(Object object) {
        // Throws ClassCastException for objects not of the bean class.
        return newBeans.contains(toBean(object));
    }

    @Override
    public T toBean(Object object) {
        return getBeanClass().cast(object);
    }

    /**
     * Indicates if there are any changes pending since the last load or save.
     */
    public boolean hasPendingChanges() {
        return busyCounter.hasChanges();
    }

    /**
     * Tells the view to refresh. Saves the changes first if caching is enabled and informs the refresh listeners.
     */
    @Override
    public void refresh() {
        if (isCachingEnabled()) {
            // saveChanges resets the tracker, and markChanged runs afterwards, so
            // hasPendingChanges is true after every refresh even with caching.
            saveChanges();
        }
        busyCounter.markChanged();
    }

    @Override
    public String getCaption(String propertyId) {
        return null;
    }

    @Override
    public Component getComponent() {
        return this;
    }

    @Override
    public void addAction(ShortcutCommand action) {
        getActionManager().addAction(action);
    }

    @Override
    public void selectBean(T bean) {
        deleteWithConfirm(Collections.singleton(bean));
    }

    @Override
    public boolean isSelected(T bean) {
        return newBeans.contains(bean);
    }

    /**
     * Adds a listener which is informed when this view is refreshed.
     */
    @Override
    public void addRefreshListener(Refreshable listener) {
        busyCounter.addListener(listener);
    }

    @Override
    public void removeRefreshListener(Refreshable listener) {
        busyCounter.removeListener(listener);
    }

    protected SetListener<T> buildChangeSet() {
        // get modified but unsaved beans
        List<T> modified = new ArrayList<T>();
        for (T bean : container.getItemIds()) {
            // New beans are left out here because they go in the added list.
            if (bean.isModified() && !newBeans.contains(bean)) {
                modified.add(bean);
            }
        }
        // All lists are copies, so later changes to the pending sets do not alter the returned
        // change set.
        return new SetListener<T>(modified, Lists.newArrayList(savedBeans), Lists.newArrayList(newBeans), getBeanClass());
    }

    /**
     * Notifies all items in the container, that a certain property has changed.
     */
    protected void notifyPropertyChanged(String enabledProperty) {
        for (T t : container.getItemIds()) {
            container.fireValueChange(t, enabledProperty);
        }
    }

    @Override
    public ObservedBeanContainer<T> getContainer() {
        return container;
    }

    @Override
    public void focus() {
        component.focus();
    }

    /**
     * Returns true, if each refresh also triggers a save action. The method returns false per default.
     */
    protected boolean isCachingEnabled() {
        return false;
    }

    /**
     * Indicates if the toolbar with the actions is shown next to the viewer component. Default is true.
     */
    protected boolean isFormVisible() {
        return true;
    }

    @Override
    public void removeBean(T bean) {
        // Only beans that canToggle accepts reach onBeansRemoved.
        if (canToggle(bean)) {
            onBeansRemoved(Collections.singleton(bean));
        }
    }

    /**
     * Callback after the user provides confirmation of removal of beans.
     */
    protected void onBeansRemoved(Set<T> bean) {
    }

    protected void setupComponent(Component component) {
    }

    protected Component wrapComponent(Component component) {
        return component;
    }

    protected Component getTable() {
        return getViewer();
    }

    protected boolean isEditable() {
        return hasEditAction();
    }

    protected void addMenuItems(List<ShortcutCommand> list, Set<T> selectedItems) {
        addActions(list, selectedItems);
    }

    public boolean isNewItem(Object object) {
        return isNewBean(object);
    }

    public void refreshTable() {
        component.refreshTable();
    }
}
