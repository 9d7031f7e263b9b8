package com.torrenex.web.common.selector;

import com.ejt.framework.event.ModificationListener;
import com.ejt.framework.util.Owner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.common.beans.SetListener;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.actions.ActionList;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.selector.extra.ExtraItem;
import com.torrenex.web.common.selector.support.ActionBar;
import com.torrenex.web.common.selector.support.ItemContainer;
import com.torrenex.web.common.selector.support.SimpleItemContainer;
import com.torrenex.web.common.selector.table.SelectorHtmlTable;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Shows the beans of one kind in a component (a table) with buttons to add, edit and remove them.
 * Changes are kept in the selector and reported to the modification listener; refresh() saves them
 * through saveSelection, save() drops them by loading the beans again.
 */
public abstract class AbstractSelector<T extends Bean, M extends SelectorItem> extends CustomComponent implements SelectorMode, SelectorEvents<T> {

	public static final String ADD_ACTION_ID = "addAction";
	public static final String EDIT_ACTION_ID = "editAction";
	public static final String REMOVE_ACTION_ID = "removeAction";

	private Component component;
	private TreeContainer<T> container;
	private ModificationListener modificationListener;
	private final Set<T> newBeans = Sets.newIdentityHashSet();
	private final Set<T> changedBeans = Sets.newIdentityHashSet();
	private final Set<T> removedBeans = Sets.newIdentityHashSet();
	private ToolbarAction addAction;
	private ToolbarAction editAction;
	private ToolbarAction removeAction;
	private Toolbar toolbar;

	public Class<T> getBeanType() {
		return getItemType();
	}

	public String getSelectorName() {
		return getTableId();
	}

	public String getItemName(boolean plural) {
		return getItemLabel(plural);
	}

	protected abstract Component createComponent();

	/**
	 * The editor form for a bean of the given kind.
	 */
	protected abstract ItemContainer<T> buildContainer(M parent);

	protected abstract T createBean(M parent);

	/**
	 * The kind of the given bean.
	 */
	protected abstract M getSelectorKey(T bean);

	protected abstract List<ExtraItem<T>> createExtraItems(M parent);

	protected Collection<? extends T> loadItems() throws RemoteException {
		return fetchLicenseKeys();
	}

	protected Collection<? extends T> fetchLicenseKeys() throws RemoteException {
		return loadThresholds();
	}

	/**
	 * Saves the changes; the list holds all beans of the selector.
	 */
	protected void saveSelection(List items) throws RemoteException {
		saveKeys(items);
	}

	protected void saveKeys(List items) throws RemoteException {
		saveThresholds(items);
	}

	/**
	 * The property that the beans are sorted by at first, or null.
	 */
	protected String getSortColumn() {
		return getSortColumnName();
	}

	public String getItemLabel(boolean plural) {
		return getTypeName(plural);
	}

	protected void initialize() {
		setId(getSelectorName());
		container = new TreeContainer<T>(getBeanType()) {
			@Override
			public void update(T item) {
				saveItem(item);
				super.update(item);
			}
		};
		component = createComponent();
		reloadItems();
		setupComponent(component);

		VerticalLayout layout = new VerticalLayout();
		layout.setSizeFull();
		layout.setMargin(true);
		layout.setSpacing(true);
		decorateLayout(layout);
		HorizontalLayout content = new HorizontalLayout();
		content.setSizeFull();
		Component wrapped = wrapComponent(component);
		content.addComponent(wrapped);
		content.setExpandRatio(wrapped, 1);
		if (isRemoveEnabled()) {
			content.addComponent(createButtons());
		}
		layout.addComponent(content);
		layout.setExpandRatio(content, 1);
		addFooter(layout);
		setCompositionRoot(layout);
		updateSelectionState();
	}

	private Toolbar createButtons() {
		toolbar = new Toolbar(Toolbar.Orientation.VERTICAL);
		toolbar.setIdPrefix(getSelectorName());
		for (ToolbarAction action : getToolbarActions()) {
			toolbar.addActionButton(action);
		}
		buildToolbar(toolbar);
		toolbar.finish();
		return toolbar;
	}

	/**
	 * The add, edit and remove actions that this selector has.
	 */
	protected List<ToolbarAction> getToolbarActions() {
		List<ToolbarAction> actions = Lists.newArrayList();
		if (isEditEnabled()) {
			if (addAction == null) {
				addAction = new ToolbarAction(ADD_ACTION_ID, "Add", "Add a new " + getItemName(false), Icons.NEW) {
					@Override
					public void run() {
						openSelector();
					}
				};
			}
			actions.add(addAction);
		}
		if (isEditable()) {
			actions.add(getEditAction());
		}
		if (removeAction == null) {
			removeAction = new ToolbarAction(REMOVE_ACTION_ID, "Remove", "Remove the selected " + getItemName(true), Icons.BLOCKED) {
				@Override
				public void run() {
					removeSelected();
				}
			};
		}
		actions.add(removeAction);
		return actions;
	}

	public ToolbarAction getEditAction() {
		if (editAction == null) {
			editAction = new ToolbarAction(EDIT_ACTION_ID, "Edit", "Edit the selected " + getItemName(false), Icons.EDIT) {
				@Override
				public void run() {
					Set<T> selection = getTable().getSelection();
					if (selection.size() == 1 && isEditable()) {
						editBean(selection.iterator().next());
					}
				}
			};
		}
		return editAction;
	}

	/**
	 * Adds the enabled actions to the list, e.g. for a context menu.
	 */
	protected void collectActions(List<ToolbarAction> target, List<ToolbarAction> actions) {
		for (ToolbarAction action : actions) {
			if (action.isEnabled()) {
				target.add(action);
			}
		}
		addActionsFor(target, getSelection());
	}

	protected void decorateLayout(VerticalLayout layout) {
		addHeader(layout);
		if (isDownloadable()) {
			addDownloadLink(layout);
		}
	}

	protected void addHeader(VerticalLayout layout) {
		setupLayout(layout);
	}

	protected void addFooter(VerticalLayout layout) {
		buildLayout(layout);
	}

	protected Component wrapComponent(Component component) {
		return component;
	}

	protected void setupComponent(Component component) {
		configureColumns((Table) component);
		getTable().restoreSortSettings();
	}

	protected void configureColumns(Table table) {
		if (table instanceof SelectorHtmlTable) {
			setupTable((SelectorHtmlTable<T>) table);
		}
	}

	public TreeContainer<T> getContainer() {
		return container;
	}

	public Component getComponent() {
		return component;
	}

	@SuppressWarnings("unchecked")
	protected SelectorTable<T> getTable() {
		return (SelectorTable<T>) component;
	}

	public Collection<Object> getVisibleColumnIds() {
		return Collections.emptyList();
	}

	public void addSetListener(com.vaadin.data.Container.ItemSetChangeListener listener) {
		container.addItemSetChangeListener(listener);
	}

	public String formatCell(T bean, String propertyId, com.vaadin.data.Property property) {
		if (propertyId.equals(getDateProperty()) && property.getValue() instanceof Date) {
			return WebApplication.getInstance().getDateTimeFormat().format((Date) property.getValue());
		}
		return getBeanCellValue(bean, propertyId, property);
	}

	/**
	 * The text of a cell, or null for the default.
	 */
	public String getFormattedValue(T bean, String propertyId, com.vaadin.data.Property property) {
		return formatCell(bean, propertyId, property);
	}

	/**
	 * The style of a cell, or null.
	 */
	protected String getDisplayValue(T bean, String propertyId) {
		return getBeanCellStyle(bean, propertyId);
	}

	protected boolean isEditEnabled() {
		return supportsAdd() && !isDownloadable();
	}

	protected boolean isRemoveEnabled() {
		return true;
	}

	protected boolean isEditable() {
		return allowsEdit();
	}

	protected boolean allowsEdit() {
		return true;
	}

	protected boolean isItemClickEnabled() {
		return isEditable();
	}

	protected boolean isMultiSelectAllowed() {
		return true;
	}

	protected boolean isRowHeaderDisabled() {
		return false;
	}

	protected boolean isDragEnabled() {
		return false;
	}

	protected boolean isRemovable(T bean) {
		return isDeleteAllowed();
	}

	/**
	 * Whether loaded beans of another class loader are left out.
	 */
	protected boolean isCreateAllowed() {
		return allowsCreate();
	}

	protected boolean allowsCreate() {
		return true;
	}

	public void setModificationListener(ModificationListener modificationListener) {
		this.modificationListener = modificationListener;
	}

	/**
	 * Reports the changes of this selector to the owner, which is a modification listener.
	 */
	public void attachTo(Owner owner) {
		setModificationListener((ModificationListener) owner);
	}

	protected void modified() {
		updateSelectionState();
		if (modificationListener != null) {
			modificationListener.modified();
		}
	}

	/**
	 * Enables the actions for the current selection.
	 */
	protected void updateSelectionState() {
		Set<T> selection = getTable().getSelection();
		if (editAction != null) {
			editAction.setEnabled(selection.size() == 1);
		}
		if (removeAction != null) {
			removeAction.setEnabled(!selection.isEmpty() && selection.stream().allMatch(this::isRemovable));
		}
	}

	/**
	 * The add action: opens the editor for a new bean.
	 */
	public void openSelector() {
		T bean = createBean(null);
		new EditorDialog(this, buildContainer(null), bean, createToolbar(null)).open();
	}

	protected void editBean(T bean) {
		M key = getSelectorKey(bean);
		new EditorDialog(this, buildContainer(key), bean, createFooter(key)).open();
	}

	/**
	 * The header of the dialog for a new bean.
	 */
	protected ActionBar createToolbar(M parent) {
		return new ActionBar(SelectorEvents.SelectionAction.CREATE, "Add " + getItemName(false),
				"Please enter the details of the new " + getItemName(false) + ".", null);
	}

	/**
	 * The header of the dialog for an existing bean.
	 */
	protected ActionBar createFooter(M parent) {
		return new ActionBar(SelectorEvents.SelectionAction.EDIT, "Edit " + getItemName(false),
				"Please modify the details of the existing " + getItemName(false) + ".", null);
	}

	/**
	 * Takes a bean that an editor has saved: a new one is added, an edited one marked as changed
	 * (or saved at once where items are deleted at once).
	 */
	public void addBean(T bean, SelectorEvents.SelectionAction action) {
		if (container.containsId(bean) && isDownloadable()) {
			saveItem(bean);
			((Table) component).refreshRowCache();
		} else if (container.containsId(bean)) {
			changedBeans.add(bean);
			((Table) component).refreshRowCache();
			modified();
		} else {
			appendBean(bean);
		}
	}

	public void addBean(T bean) {
		appendBean(bean);
	}

	/**
	 * Adds a new bean and selects it.
	 */
	public void appendBean(T bean) {
		newBeans.add(bean);
		getTable().addBean(bean);
		getTable().setSelection(bean);
		modified();
	}

	public boolean isSelected(T bean) {
		return container.containsId(bean);
	}

	public boolean isNewItem(Object itemId) {
		return newBeans.contains(itemId);
	}

	@SuppressWarnings("unchecked")
	public T getBean(Object itemId) {
		return (T) itemId;
	}

	protected void removeSelected() {
		Set<T> selection = Sets.newHashSet(getTable().getSelection());
		if (selection.isEmpty() || !selection.stream().allMatch(this::isRemovable)) {
			return;
		}
		if (isDownloadable()) {
			try {
				deleteItems(new ArrayList<>(selection));
			} catch (RemoteException e) {
				WebApplication.handleError(e);
			}
			reloadItems();
			return;
		}
		for (T bean : selection) {
			removeFromTable(bean);
			if (!newBeans.remove(bean)) {
				removedBeans.add(bean);
			}
			changedBeans.remove(bean);
		}
		modified();
	}

	/**
	 * Takes a removed bean out of the table.
	 */
	protected void removeFromTable(T bean) {
		getTable().removeBean(bean);
	}

	public List<T> getBeanList() {
		return Lists.newArrayList(container.getItemIds());
	}

	public Collection<T> getContainerBeans() {
		return getBeanList();
	}

	@Override
	public Collection getUsers() {
		return getBeanList();
	}

	/**
	 * The changes since the beans were loaded: changed, removed and added beans.
	 */
	public SetListener<T> getChangedUsers() {
		return new SetListener<T>(Lists.newArrayList(changedBeans), Lists.newArrayList(removedBeans), Lists.newArrayList(newBeans), getBeanType());
	}

	/**
	 * Loads the beans anew; changes not saved are dropped.
	 */
	public void reloadItems() {
		newBeans.clear();
		changedBeans.clear();
		removedBeans.clear();
		container.removeAllItems();
		try {
			for (T bean : loadItems()) {
				if (!isCreateAllowed() || bean.getClass().getClassLoader() == getClass().getClassLoader()) {
					bean.resetModified();
					container.addBean(bean);
				}
			}
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
	}

	/**
	 * Saves the changes.
	 */
	public void refresh() {
		applyChanges();
	}

	public void applyChanges() {
		try {
			saveSelection(getBeanList());
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
		getTable().saveSortSettings();
		newBeans.clear();
		changedBeans.clear();
		removedBeans.clear();
		((Table) component).refreshRowCache();
	}

	/**
	 * Drops the changes.
	 */
	public void save() {
		reloadItems();
	}

	public void refreshColumn(String propertyId) {
		((Table) component).refreshRowCache();
	}

	public void refreshItems() {
		((Table) component).refreshRowCache();
	}

	public WebApplication getAppContext() {
		return WebApplication.getInstance();
	}

	public WebApplication getApplication() {
		return WebApplication.getInstance();
	}

	public WebApplication getUserSession() {
		return WebApplication.getInstance();
	}

	protected void init() {
		initialize();
	}

	protected Collection<? extends T> loadThresholds() throws RemoteException {
		return Collections.emptyList();
	}

	protected void saveThresholds(List items) throws RemoteException {
	}

	protected boolean supportsAdd() {
		return true;
	}

	/**
	 * Adds further buttons after the add, edit and remove buttons.
	 */
	protected void buildToolbar(Toolbar toolbar) {
	}

	/**
	 * The text of a cell, or null for the default text.
	 */
	public String getColumnValue(Bean bean, String propertyId, com.vaadin.data.Property property) {
		return null;
	}

	/**
	 * Builds the selector and adds the buttons of addActions to its toolbar.
	 */
	protected void buildComponents() {
		initialize();
		ActionList actions = new ActionList();
		addActions(actions);
		for (ToolbarAction action : actions) {
			toolbar.addActionButton(action);
		}
	}

	/**
	 * Adds actions to the toolbar, e.g. to view a selected item.
	 */
	protected void addActions(ActionList actionList) {
	}

	/**
	 * Adds the actions for the selection to a context menu.
	 */
	protected void addActionsFor(List list, Set selection) {
	}

	public Class<T> getItemType() {
		return getBeanClass();
	}

	protected String getSortColumnName() {
		return null;
	}

	/**
	 * A text above the table, or null.
	 */
	protected String getHint() {
		return null;
	}

	/**
	 * Whether the items have files to download; the selector then removes items at once, on the
	 * server, with deleteItems.
	 */
	protected boolean isDownloadable() {
		return false;
	}

	/**
	 * Adds the link that downloads the file of the selected item, above the table.
	 */
	protected void addDownloadLink(VerticalLayout layout) {
	}

	protected void updateDownloadLink() {
	}

	/**
	 * Adds components below the table.
	 */
	protected void buildLayout(VerticalLayout layout) {
	}

	protected void deleteItems(List items) throws RemoteException {
	}

	public Set<T> getSelection() {
		return getTable().getSelection();
	}

	public Set<T> getSelectedItems() {
		return getSelection();
	}

	public List<T> getSelectedList() {
		return new ArrayList<>(getSelection());
	}

	public Collection<T> getItems() {
		return getBeanList();
	}

	public Collection<T> getRows() {
		return getBeanList();
	}

	protected Collection<T> fetchRows() throws RemoteException {
		return new ArrayList<>(loadItems());
	}

	public Component getHtmlTable() {
		return getComponent();
	}

	/**
	 * Called when the user has changed the selection.
	 */
	protected void onSelectionChanged(Set<T> selection) {
	}

	/**
	 * Called after onSelectionChanged, when the selection has been taken.
	 */
	protected void onSelectionApplied() {
	}

	protected void updateActions() {
		updateSelectionState();
		updateDownloadLink();
	}

	/**
	 * The text of a cell, or null for the default.
	 */
	public String getBeanCellValue(Bean bean, String columnId, com.vaadin.data.Property property) {
		return getColumnValue(bean, columnId, property);
	}

	/**
	 * The style of a cell, or null.
	 */
	@SuppressWarnings("unchecked")
	protected String getBeanCellStyle(Bean bean, String columnId) {
		return getPropertyStyle((T) bean, columnId, null);
	}

	protected void configureComponent(Component component) {
	}

	/**
	 * Whether beans were added, changed or removed since they were loaded.
	 */
	public boolean isModified() {
		return !newBeans.isEmpty() || !changedBeans.isEmpty() || !removedBeans.isEmpty();
	}

	/**
	 * Selectors bind no shortcut keys; their commands are buttons.
	 */
	@Override
	public void addAction(ToolbarAction action) {
	}

	@Override
	public Collection<T> getBeans() {
		return getBeanList();
	}

	protected void initComponents() {
		buildComponents();
	}

	/**
	 * The key of the table's saved settings.
	 */
	public String getViewId() {
		return null;
	}

	public String getTableId() {
		return null;
	}

	public Class<T> getBeanClass() {
		return null;
	}

	public String getTypeName(boolean plural) {
		return getItemName(plural);
	}

	/**
	 * The property whose dates are shown with their time.
	 */
	protected String getDateProperty() {
		return null;
	}

	/**
	 * Whether items may be edited, in a selector without new items.
	 */
	protected boolean isEditAllowed() {
		return false;
	}

	protected boolean isDeleteAllowed() {
		return true;
	}

	/**
	 * The form that edits an item, null for none.
	 */
	protected SimpleItemContainer<T> createEditForm() {
		return null;
	}

	/**
	 * Adds components above the table.
	 */
	protected void setupLayout(VerticalLayout layout) {
	}

	protected void setupTable(SelectorHtmlTable<T> table) {
	}

	/**
	 * The style of a cell, or null.
	 */
	public String getPropertyStyle(T bean, String propertyId, com.vaadin.data.Property property) {
		return null;
	}

	/**
	 * Saves an edited item at once, in a selector whose items are deleted at once.
	 */
	protected void saveItem(T item) {
	}
}
