/*
 * Shows hierarchical beans in a tree table with a toolbar to add, edit and delete them and drag
 * and drop to move them. reload fills the container from loadGroups, and rebuild then creates any
 * missing parent beans and links each bean below the bean at its parent path. A bean is added or
 * edited in a wizard that works on a serialized copy; finishWizard swaps the copy in. saveChanges
 * always ends with a reload, so the tree shows the server's data after every save. initTree must
 * run first, since it creates the container and table that every other method uses.
 */
package com.torrenex.web.common.selector.treetable;

import com.ejt.framework.ui.ViewParent;
import com.google.common.collect.Lists;
import com.torrenex.agent.config.base.Bean;
import com.torrenex.agent.config.base.HierarchicalBean;
import com.torrenex.common.config.HierarchyPaths;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.navigation.WizardNavigator;
import com.torrenex.web.common.selector.SelectorEvents;
import com.torrenex.web.common.selector.TreeContainer;
import com.torrenex.web.common.selector.base.Selector;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.torrenex.web.common.selector.wizard.SelectorRequest;
import com.torrenex.web.common.selector.wizard.WizardEvent;
import com.torrenex.web.common.selector.wizard.WizardStep;
import com.torrenex.web.common.toolbar.ToolbarAction;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.upload.UploadWrapper;
import com.vaadin.data.Property;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.AbstractSelect;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Table;
import com.vaadin.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A tree of hierarchical beans, e.g. the group configurations, with a toolbar to add, edit and
 * delete them; beans are moved by drag and drop. A bean is created and edited in a wizard whose
 * pages the subclass gives; the wizard works on a copy, which replaces the bean when the wizard is
 * finished. Every change is saved at once, unless a batch update is running.
 */
public abstract class TreeTableBase<T extends HierarchicalBean> extends VerticalLayout implements SelectorMode {

	public static final String ADD_ACTION_ID = "addAction";
	public static final String EDIT_ACTION_ID = "editAction";
	public static final String DELETE_ACTION_ID = "removeAction";

	/**
	 * Set from outside; none of the methods shown read it.
	 */
	private ViewParent ownerView;
	private TreeContainer<T> container;
	private TreeTableView<T> table;
	private final List<Component> subComponents = new ArrayList<>();
	private ToolbarAction addAction;
	private ToolbarAction editAction;
	private ToolbarAction deleteAction;
	/**
	 * While true, addBean and removeBean change only the container and skip the rebuild and save.
	 */
	private boolean batchUpdate;
	/**
	 * One-shot start page for the next wizard: openWizard reads it and sets it back to null.
	 */
	private String step;
	/**
	 * The original bean while its editing wizard is open, or null; getUsers leaves it out.
	 */
	private T edited;

	protected abstract boolean canEdit();

	protected abstract boolean canCreate();

	protected abstract String getHierarchyProperty();

	protected abstract Selector<T> getSelector();

	public abstract String getViewKey();

	public abstract String getSelectorName();

	/**
	 * The loaded beans go straight into the container; reload drops any with an empty path unless
	 * isRootSelectable is true.
	 */
	protected abstract Collection<? extends T> loadGroups() throws RemoteException;

	/**
	 * Receives every bean in the container, including parent beans that rebuild created.
	 */
	protected abstract void saveGroups(List<T> beans) throws RemoteException;

	public abstract Class<T> getBeanType();

	public abstract String getCaption(boolean plural);

	protected abstract List<WizardStep<T>> createSelectorItems();

	/**
	 * The result is cast to getBeanType, so it must be an instance of that type.
	 */
	protected abstract HierarchicalBean createNewBean();

	/**
	 * Used by rebuild to create a bean at a parent path that no loaded bean has; cast to
	 * getBeanType like createNewBean.
	 */
	protected abstract HierarchicalBean createBeanNamed(String name);

	/**
	 * Must not return null: findParent and findByPath call equals on it, and reload joins it with
	 * the path into a selection key.
	 */
	protected abstract Object getGroupTypeOfBean(HierarchicalBean bean);

	/**
	 * For a non-empty path, only a bean of this type can serve as the parent of other beans.
	 */
	protected abstract Object getDefaultType();

	protected abstract boolean isGroupTypeBean(Bean bean);

	protected abstract boolean isEditableBean(Bean bean);

	protected abstract boolean canHaveChildrenBean(Bean bean);

	public abstract String getBeanCellValue(Bean bean, String columnKey, Property value);

	protected abstract void configureComponent(Component table);

	protected abstract boolean isAdminUser();

	public void setOwnerView(ViewParent ownerView) {
		this.ownerView = ownerView;
	}

	public ViewParent getOwnerView() {
		return ownerView;
	}

	/**
	 * Order matters. The container is created before the table is bound to it, the toolbar actions
	 * exist before onSelectionChanged can enable them, and reload runs last, once everything is
	 * built.
	 */
	protected void initTree() {
		setId(getSelectorName());
		setSizeFull();
		setMargin(true);
		setSpacing(true);
		container = new TreeContainer<>(getBeanType());
		bindContainerProperties();
		table = new TreeTableView<>();
		table.setId(getViewKey());
		table.setDataSource(container);
		table.setCellSource((itemId, propertyId, property) -> getBeanCellValue((Bean) itemId, (String) propertyId, property));
		// The separator is replaced by '\0' so it sorts below every other character and a bean's
		// children come right after it. With '/' as separator, "a", "a b" and "a/x" would sort
		// with "a b" between "a" and its child "a/x"; with '\0', "a\0x" sorts before "a b".
		table.setOrder(Comparator.comparing(item -> ((HierarchicalBean) item).getHierarchyPath().replace(((HierarchicalBean) item).getHierarchySeparatorChar(), '\0')));
		// No tooltip is given for the row itself, only for its cells.
		table.setItemDescriptionGenerator((source, itemId, propertyId) -> propertyId == null ? null : getBeanOverrideText((Bean) itemId, (String) propertyId));
		configureComponent(table);
		createSubComponents();
		VerticalLayout help = new VerticalLayout();
		addHelpText(help);
		addComponent(help);
		Toolbar toolbar = new Toolbar(Toolbar.Orientation.HORIZONTAL);
		toolbar.setIdPrefix(getSelectorName());
		bindExtensions(toolbar);
		toolbar.finish();
		addComponent(toolbar);
		addComponent(table);
		setExpandRatio(table, 1);
		reload();
	}

	public Component getTable() {
		return table;
	}

	public TreeContainer<T> getContainer() {
		return container;
	}

	public void bindContainerProperties() {
	}

	/**
	 * Multi-select, so a selection may hold several beans. Any change of selection updates which
	 * toolbar actions are enabled.
	 */
	protected void configureTableView(Table table) {
		table.setSelectable(true);
		table.setMultiSelect(true);
		table.setImmediate(true);
		table.setSizeFull();
		table.addValueChangeListener(event -> onSelectionChanged());
		table.addItemClickListener(event -> {
			if (event.isDoubleClick() && isEditableBean((Bean) event.getItemId())) {
				// Narrows the selection to the clicked bean, so onPropertyChanged, which opens the
				// first selected bean, edits the bean that was clicked.
				table.setValue(java.util.Collections.singleton(event.getItemId()));
				onPropertyChanged(event.getPropertyId());
			}
		});
		table.setDragMode(Table.TableDragMode.ROW);
		table.setDropHandler(new DropHandler() {
			@Override
			public void drop(DragAndDropEvent event) {
				Object source = ((DataBoundTransferable) event.getTransferable()).getItemId();
				AbstractSelect.AbstractSelectTargetDetails target = (AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails();
				Object over = target.getItemIdOver();
				// A drop on empty space, or of a row onto itself, does nothing.
				if (over != null && over != source) {
					// A drop on the middle of a row makes that row the new parent; a drop above or
					// below it makes the bean a sibling of that row, under the row's own parent,
					// which is null at the top level.
					Object parent = target.getDropLocation() == VerticalDropLocation.MIDDLE ? over : TreeTableBase.this.table.getParent(over);
					moveBean(getBeanType().cast(source), parent == null ? null : getBeanType().cast(parent));
				}
			}

			@Override
			public AcceptCriterion getAcceptCriterion() {
				// Every drop is accepted here; moveBean and canMoveBean decide whether it happens.
				return AcceptAll.get();
			}
		});
	}

	protected void createSubComponents() {
	}

	protected void addSubComponent(Component component) {
		subComponents.add(component);
	}

	protected void bindExtensions(Toolbar toolbar) {
		addAction = new ToolbarAction(ADD_ACTION_ID, "Add", "Add a " + getCaption(false), Icons.NEW) {
			@Override
			public void run() {
				createBean();
			}
		};
		editAction = new ToolbarAction(EDIT_ACTION_ID, "Edit", "Edit the selected " + getCaption(false), Icons.EDIT) {
			@Override
			public void run() {
				// Acts only when exactly one bean is selected; onSelectionChanged enables the
				// button only in that case.
				if (getSelectedBeans().size() == 1) {
					openEditor(getSelectedBeans().iterator().next());
				}
			}
		};
		deleteAction = new ToolbarAction(DELETE_ACTION_ID, "Delete", "Delete the selected " + getCaption(true), Icons.BLOCKED) {
			@Override
			public void run() {
				deleteSelected();
			}
		};
		toolbar.addActionButton(addAction);
		toolbar.addActionButton(editAction);
		toolbar.addActionButton(deleteAction);
	}

	protected void addHelpText(VerticalLayout layout) {
	}

	/**
	 * Loads the beans from the server anew.
	 */
	public void onShow() {
		reload();
	}

	public void onHide() {
	}

	private void reload() {
		// Beans are matched by group type and path rather than by identity, because loadGroups
		// returns new instances. The key is the type's string form joined with the path.
		Set<Object> selected = new LinkedHashSet<>();
		for (T bean : getSelectedBeans()) {
			selected.add(getGroupTypeOfBean(bean) + bean.getHierarchyPath());
		}
		// Row rendering is paused while the container is emptied and refilled. The returned flag
		// restores the earlier state, so a call nested inside another pause does not resume it too
		// early.
		boolean refreshing = table.pauseRefreshing();
		container.removeAllItems();
		try {
			for (T bean : loadGroups()) {
				if (isRootSelectable() || !bean.getHierarchyPath().isEmpty()) {
					container.addBean(bean);
				}
			}
		} catch (RemoteException e) {
			// On failure the container keeps whatever was added before the error, possibly
			// nothing, and the tree is still rebuilt from it.
			WebApplication.handleError(e);
		}
		table.resumeRefreshing(refreshing);
		rebuild();
		for (T bean : getAllBeans()) {
			if (selected.contains(getGroupTypeOfBean(bean) + bean.getHierarchyPath())) {
				table.select(bean);
			}
		}
	}

	/**
	 * Places each bean below the bean of its parent path, or at the top; a missing parent is added.
	 */
	private void rebuild() {
		// An index loop is used because created parents are appended to pending and must be
		// checked in turn. A bean at "a/b/c" with no "a/b" creates "a/b"; if "a" is missing too,
		// that is created when "a/b" is reached. The loop stops at a null or empty parent path.
		List<T> pending = getAllBeans();
		for (int i = 0; i < pending.size(); i++) {
			T bean = pending.get(i);
			String parentPath = HierarchyPaths.getParentPath(bean);
			if (parentPath != null && !parentPath.isEmpty() && findParent(parentPath) == null) {
				T created = getBeanType().cast(createBeanNamed(parentPath));
				container.addBean(created);
				pending.add(created);
			}
		}
		for (T bean : getAllBeans()) {
			String parentPath = HierarchyPaths.getParentPath(bean);
			T parent = parentPath == null ? null : findParent(parentPath);
			// Clears any link from an earlier rebuild before the new one is set.
			table.setParent(bean, null);
			if (parent != null) {
				table.setParent(bean, parent);
			}
		}
		for (T bean : getAllBeans()) {
			// Children are allowed on every bean; the data source wrapper in TreeTableView still
			// hides the expand arrow on beans without children.
			table.setChildrenAllowed(bean, true);
			prepareHierarchicalBean(bean);
		}
		table.sort();
		table.expandAll();
		onSelectionChanged();
	}

	private T findParent(String path) {
		// An empty path matches any bean with an empty path, whatever its type. A non-empty path
		// matches only a bean of the default type. The first match in container order wins.
		for (T bean : getAllBeans()) {
			if (bean.getHierarchyPath().equals(path) && (path.isEmpty() || getGroupTypeOfBean(bean).equals(getDefaultType()))) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * Called for each bean once the tree holds it.
	 */
	protected void prepareHierarchicalBean(HierarchicalBean bean) {
	}

	public List<T> getAllBeans() {
		// A copy of the container's list, so callers such as rebuild and getUsers can add to it or
		// remove from it safely.
		return new ArrayList<>(container.getItemIds());
	}

	@SuppressWarnings("unchecked")
	public Set<T> getSelectedBeans() {
		// The value is a collection in multi-select mode and a single item or null otherwise; both
		// are handled, and an empty set is returned for null.
		Object value = table.getValue();
		Set<T> selected = new LinkedHashSet<>();
		if (value instanceof Collection) {
			selected.addAll((Collection<T>) value);
		} else if (value != null) {
			selected.add((T) value);
		}
		return selected;
	}

	/**
	 * All beans but the one that the wizard edits, whose copy the wizard holds.
	 */
	@Override
	public Collection getUsers() {
		// Removing a null edited bean leaves the list unchanged.
		List<T> beans = getAllBeans();
		beans.remove(edited);
		return beans;
	}

	public List<T> getBeansToSave() {
		return getAllBeans();
	}

	protected void onSelectionChanged() {
		// Returns early until bindExtensions has created the actions.
		if (addAction == null) {
			return;
		}
		Set<T> selection = getSelectedBeans();
		T single = selection.size() == 1 ? selection.iterator().next() : null;
		// Add is enabled under the same rules that createBean checks: new beans may be created at
		// the top, or the single selected bean is an editable group that can hold children.
		addAction.setEnabled(canCreate() || (single != null && isEditableBean(single) && isGroupTypeBean(single) && canHaveChildrenBean(single)));
		editAction.setEnabled(single != null && isEditableBean(single));
		// Delete needs a non-empty selection in which every bean is editable and none is the root,
		// which has an empty path.
		deleteAction.setEnabled(!selection.isEmpty() && selection.stream().allMatch(bean -> isEditableBean(bean) && !bean.getHierarchyPath().isEmpty()));
	}

	/**
	 * A double click on a cell: opens the editor for the selected bean.
	 */
	protected void onPropertyChanged(Object propertyId) {
		// Expects a non-empty selection; the double-click handler sets one before calling this.
		openEditor(getSelectedBeans().iterator().next());
	}

	/**
	 * The page that the next wizard starts at.
	 */
	protected void selectStep(String key) {
		step = key;
	}

	protected boolean isRootSelectable() {
		return false;
	}

	protected String getAllJvmsLabel() {
		return "";
	}

	protected String getAddLabel() {
		return Dialogs.addLabel(70);
	}

	protected String getDeleteLabel() {
		return Dialogs.deleteLabel(70);
	}

	public String getHierarchicalCellValue(HierarchicalBean bean, String columnKey, Property value) {
		if (getHierarchyProperty().equals(columnKey)) {
			// The root row shows the label instead of an empty path. Other columns return null, so
			// TreeTableView falls back to the table's default formatting.
			return bean.getHierarchyPath().isEmpty() ? getAllJvmsLabel() : HierarchyPaths.getLocalPath(bean);
		}
		return null;
	}

	/**
	 * The tooltip of a cell.
	 */
	protected String getBeanOverrideText(Bean bean, String columnKey) {
		Property<?> property = container.getContainerProperty(bean, columnKey);
		// Null when the column has no property for this bean or the property has no value.
		return property == null || property.getValue() == null ? null : property.getValue().toString();
	}

	protected String booleanText(boolean value) {
		return value ? "Yes" : "No";
	}

	protected void onItemSelected(WizardEvent event) {
	}

	protected void onBeanSaved(Bean bean) {
	}

	/**
	 * Opens the wizard for a new bean, below the selected bean if it can hold one.
	 */
	public void createBean() {
		Set<T> selection = getSelectedBeans();
		T parent = selection.size() == 1 ? selection.iterator().next() : null;
		// A selected bean that cannot hold children is ignored, so the new bean goes to the top.
		if (parent != null && !(isGroupTypeBean(parent) && canHaveChildrenBean(parent))) {
			parent = null;
		}
		if (parent == null && !canCreate()) {
			Notification.show("Please select a group in which the new " + getCaption(false) + " is added", Notification.Type.WARNING_MESSAGE);
			return;
		}
		T bean = getBeanType().cast(createNewBean());
		// The new path is the parent's path followed by one separator, or the separator alone at
		// the top. With '/' and a parent "a", the new bean starts at "a/".
		bean.setHierarchyPath((parent == null ? "" : parent.getHierarchyPath()) + bean.getHierarchySeparatorChar());
		openWizard(bean, null, SelectorEvents.SelectionAction.CREATE);
	}

	public void openEditor(T bean) {
		if (!isEditableBean(bean)) {
			Notification.show("You cannot edit this " + getCaption(false), Notification.Type.WARNING_MESSAGE);
			return;
		}
		// The wizard edits a copy, so cancelling leaves the bean in the tree untouched; the
		// original is passed along so finishWizard can replace it.
		openWizard(copy(bean), bean, SelectorEvents.SelectionAction.EDIT);
	}

	private void openWizard(T bean, T original, SelectorEvents.SelectionAction action) {
		// Set before the steps are created, so steps that call getUsers already see the original
		// left out.
		edited = original;
		List<WizardStep<T>> steps = createSelectorItems();
		SelectorRequest<T> request = new SelectorRequest<>(bean, bean, action, this);
		for (WizardStep<T> wizardStep : steps) {
			wizardStep.setRequest(request);
		}
		WizardNavigator navigator = new WizardNavigator(steps, action == SelectorEvents.SelectionAction.EDIT);
		// The start page is read and cleared here, so a page chosen with selectStep applies to one
		// wizard only.
		String target = step;
		step = null;
		navigator.start(target);
		onItemSelected(new WizardEvent(navigator, request, target));
		String caption = (action == SelectorEvents.SelectionAction.CREATE ? "Add " : "Edit ") + getCaption(false);
		// The finish callback saves the wizard's bean, and closing the wizard clears edited again.
		navigator.open(caption, getAddLabel(), getDeleteLabel(), () -> finishWizard(bean, original)).addCloseListener(event -> edited = null);
	}

	private void finishWizard(T bean, T original) {
		if (original != null) {
			// Children are renamed while the original still holds the old path, so they follow if
			// the wizard changed it.
			renameChildren(original.getHierarchyPath(), bean.getHierarchyPath());
			container.removeItem(original);
		}
		container.addBean(bean);
		rebuild();
		// Selects the saved bean. saveChanges then reloads, and reload keeps this selection by
		// type and path.
		table.setValue(java.util.Collections.singleton(bean));
		onBeanSaved(bean);
		saveChanges();
	}

	private void renameChildren(String oldPath, String newPath) {
		// An empty old path is skipped: the root's prefix would be the separator alone, and every
		// bean below the top would be rewritten.
		if (oldPath.equals(newPath) || oldPath.isEmpty()) {
			return;
		}
		for (T bean : getAllBeans()) {
			// Adding the separator means "a" doesn't match "ab/x". With '/', moving "a" to "b/a"
			// turns "a/x" into "b/a/x".
			if (bean.getHierarchyPath().startsWith(oldPath + bean.getHierarchySeparatorChar())) {
				bean.setHierarchyPath(newPath + bean.getHierarchyPath().substring(oldPath.length()));
			}
		}
	}

	private void deleteSelected() {
		Set<T> selection = getSelectedBeans();
		Dialogs.confirm("Delete", "Do you really want to delete the selected " + getCaption(selection.size() > 1)
				+ " with the " + getCaption(true) + " below?", "Delete", "Cancel", choice -> {
			for (T bean : selection) {
				// A selected bean may already have been removed as part of an earlier selected
				// bean's subtree.
				if (container.containsId(bean)) {
					// Removes the bean and every bean below it.
					for (Object item : table.getSubtree(bean)) {
						container.removeItem(item);
					}
				}
			}
			rebuild();
			saveChanges();
		});
	}

	/**
	 * Moves the bean below the new parent, or to the top for null; refused moves are told to the
	 * user.
	 */
	public boolean moveBean(T item, T newParent) {
		// Dropping onto the root bean, whose path is empty, counts as a move to the top.
		T parent = newParent != null && newParent.getHierarchyPath().isEmpty() ? null : newParent;
		// The top level is checked against the root bean when one is loaded, and against null
		// otherwise.
		if (!canMoveBean(item, parent == null ? findParent("") : parent)) {
			return false;
		}
		String newPath = HierarchyPaths.buildChildPath(item, parent == null ? "" : parent.getHierarchyPath());
		// Refused when a bean of the same group type already sits at the new path.
		if (findByPath(newPath, getGroupTypeOfBean(item)) != null) {
			Notification.show("A " + getCaption(false) + " with this name already exists there", Notification.Type.WARNING_MESSAGE);
			return false;
		}
		String oldPath = item.getHierarchyPath();
		item.setHierarchyPath(newPath);
		// The item's path is set before its children are renamed, and rebuild then relinks them
		// all by their new paths.
		renameChildren(oldPath, newPath);
		rebuild();
		saveChanges();
		return true;
	}

	/**
	 * Whether the bean may move below the new parent (null for the top): both must be editable, and
	 * a bean can't move below itself.
	 */
	protected boolean canMoveBean(Bean item, Bean newParent) {
		// newParent is null only when no root bean is loaded; moving to the top then needs an
		// admin user.
		if (!isEditableBean(item) || (newParent == null ? !isAdminUser() : !isEditableBean(newParent))) {
			Notification.show("You cannot move this " + getCaption(false) + " there", Notification.Type.WARNING_MESSAGE);
			return false;
		}
		// The subtree holds every bean below the item, so a move below any of its descendants is
		// refused too.
		if (newParent != null && table.getSubtree(item).contains(newParent)) {
			Notification.show("Cannot move a " + getCaption(false) + " into itself");
			return false;
		}
		return true;
	}

	public HierarchicalBean findByPath(String path, Object type) {
		for (T bean : getAllBeans()) {
			// Path and group type must both match; the first such bean in container order is
			// returned.
			if (bean.getHierarchyPath().equals(path) && getGroupTypeOfBean(bean).equals(type)) {
				return bean;
			}
		}
		return null;
	}

	public void addBean(T bean) {
		container.addBean(bean);
		// Outside a batch, each single addition triggers a full rebuild, save and reload.
		if (!batchUpdate) {
			rebuild();
			saveChanges();
		}
	}

	public void removeBean(T bean) {
		container.removeItem(bean);
		if (!batchUpdate) {
			rebuild();
			saveChanges();
		}
	}

	/**
	 * While a batch update runs, changes are saved only at its end.
	 */
	protected void setBatchUpdate(boolean batchUpdate) {
		this.batchUpdate = batchUpdate;
		// Ending a batch runs one rebuild and save for all changes, even when none were made.
		if (!batchUpdate) {
			rebuild();
			saveChanges();
		}
	}

	private void saveChanges() {
		try {
			// All beans are saved together, including parent beans that rebuild created.
			saveGroups(getAllBeans());
		} catch (RemoteException e) {
			WebApplication.handleError(e);
		}
		// Runs even when saving failed, so the tree falls back to the data that loadGroups
		// returns.
		reload();
	}

	public WebApplication getDownloadSupport() {
		return WebApplication.getInstance();
	}

	public void importGroups(UploadWrapper uploadWrapper) {
	}

	public void handleUpload(UploadWrapper uploadWrapper) {
		importGroups(uploadWrapper);
	}

	@SuppressWarnings("unchecked")
	private T copy(T bean) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(bean);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
