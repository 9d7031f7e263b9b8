/*
 * Shows a group config's transaction definitions as a tree table and writes the edited list back
 * to that config. loadItems supplies one TransactionTypeNode header row per TransactionNodeType,
 * followed by the config's defs, and initItems hangs a PolicySubDefNode child under each
 * specializable def for every one of its policy sub-defs. getItemList reverses this by folding the
 * child rows back into their parents' sub-def lists, and saveItems stores that list. The
 * policyNode action is built in createActions and is offered or enabled only when exactly one
 * specializable row is selected. Drag-and-drop reordering is limited to rows of the same class and
 * transaction type.
 */
package com.torrenex.web.config.recording.transactions;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrenex.agent.config.transactions.PolicySubDef;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.web.crud.CrudView;
import com.torrenex.web.forms.BeanForm;
import com.torrenex.web.forms.FormMessage;
import com.torrenex.web.hierarchy.AbstractHierarchicalBeanTable;
import com.torrenex.web.hierarchy.TreeTableView;
import com.torrenex.web.ui.crud.steps.Step;
import com.torrenex.web.components.ItemClickHandler;
import com.torrenex.web.ui.toolbar.ContextMenuButton;
import com.torrenex.web.ui.toolbar.Toolbar;
import com.torrenex.web.config.recording.transactions.actions.PolicySpecAction;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.event.DataBoundTransferable;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.Resource;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Table;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.vaadin.peter.contextmenu.ContextMenu;

public class TransactionDefSelector extends AbstractHierarchicalBeanTable<TransactionDef, TransactionNodeType> {
	public static final String SELECTOR_NAME = "transactionDefSelector";

	private final static Resource ICON = new ThemeResource("icons/policy_sub_def_16.png");

	private PolicySpecAction policyNode;

	private GroupConfig groupConfig;
	private TransactionDefSetSelector setSelector;

	private final static String WIDTH = "65em";
	private final static String HEIGHT = "45em";

	private final static String EXCLUDED_STYLE = "excluded";

	private final static String POLICY_SUB_DEF_HELP = "Policy specializations allow you to discard selected transactions based on name patterns or apply different policy settings to them.";

	/**
	 * Returns true when some other row of the same transaction type, excluding TransactionTypeNode
	 * headers, already uses newName as its automatic name (automatic true) or display name
	 * (false); the identity test item != me keeps the def being renamed from matching itself.
	 */
	public static boolean isNameTaken(String newName, TransactionDef me, Collection<TransactionDef> items, boolean automatic) {
		for (TransactionDef item : items) {
			if (!(item instanceof TransactionTypeNode) && item.getTransactionType() == me.getTransactionType()
					&& item != me && (automatic ? item.getAutomaticName() : item.getDisplayName()).equals(newName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * groupConfig must be assigned before refreshAll, because refreshAll reaches loadItems, which
	 * reads it.
	 */
	public TransactionDefSelector(GroupConfig groupConfig) {
		this.groupConfig = groupConfig;
		refreshAll();
	}

	/**
	 * Reloads through the base class and then expands every node, so policy sub-def children are
	 * visible without manual expanding.
	 */
	@Override
	protected void refreshAll() {
		super.refreshAll();
		((TreeTableView<TransactionDef>) getTreeView()).expandAll();
	}

	@Override
	public String getName() {
		return SELECTOR_NAME;
	}

	@Override
	protected void createActions() {
		super.createActions();
		// policyNode is assigned only here, and addActions, updateActionStates and
		// configureToolbar all dereference it, so createActions has to run before any of them.
		addActions(policyNode = new PolicySpecAction(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void addActions(List actions, Set selectedItems) {
		super.addActions(actions, selectedItems);
		// The policy specialization entry appears in the action list only for a single selected
		// row that is not a TransactionNode.
		if (selectedItems.size() == 1 && isSpecializable((TransactionDef) selectedItems.iterator().next())) {
			actions.add(policyNode);
		}
	}

	@Override
	protected void updateActionStates() {
		super.updateActionStates();
		Set selectedItems = getSelectedItems();
		int size = selectedItems.size();
		// The size == 1 test short-circuits, so iterator().next() is never called on an empty
		// selection.
		policyNode.setEnabled(size == 1 && isSpecializable((TransactionDef) selectedItems.iterator().next()));
	}

	/**
	 * Any item other than a TransactionNode may carry policy sub-defs; initItems, getItemList,
	 * hasPolicySubDefs and both action checks depend on this test.
	 */
	private boolean isSpecializable(TransactionDef specialized) {
		return !(specialized instanceof TransactionNode);
	}

	@Override
	protected void configureToolbar(Toolbar toolbar) {
		super.configureToolbar(toolbar);
		toolbar.addActionButton(policyNode);
	}

	@Override
	protected TransactionDef createNodeDef(TransactionNodeType type) {
		return type.createDef();
	}

	@Override
	protected List<Step<TransactionDef>> getNodeFilters(TransactionNodeType type) {
		List<Step<TransactionDef>> ret = Lists.newArrayList();
		type.addCreateFilters(ret);
		return ret;
	}

	@Override
	protected BeanForm<TransactionDef> getNodeForm(TransactionNodeType type) {
		return null;
	}

	/**
	 * The node type is resolved from the bean's concrete class rather than from its transaction
	 * type.
	 */
	@Override
	protected TransactionNodeType getNodeType(TransactionDef bean) {
		return TransactionNodeType.of(bean.getClass());
	}

	@Override
	public String getSettingsKey() {
		return "transactionDefs";
	}

	@Override
	protected String getLabelKey() {
		return null;
	}

	@Override
	protected Collection<? extends TransactionDef> loadItems() throws RemoteException {
		List<TransactionDef> ret = Lists.newArrayList();
		// Type header rows come first in the result, and the config's own defs follow in their
		// stored order.
		for (TransactionNodeType type : TransactionNodeType.values()) {
			TransactionTypeNode transactionTypeNode = new TransactionTypeNode(type);
			ret.add(transactionTypeNode);
		}
		ret.addAll(groupConfig.getTransactionSettings().getTransactionDefs());
		return ret;
	}

	@Override
	protected void initItems(Collection<? extends TransactionDef> items) {
		super.initItems(items);
		// Runs after the base initialization; each specializable item gets one PolicySubDefNode
		// per PolicySubDef, bound to that item.
		for (TransactionDef item : items) {
			if (isSpecializable(item)) {
				addPolicySubDefNodes(item);
			}
		}
	}

	private void addPolicySubDefNodes(TransactionDef item) {
		for (PolicySubDef policySubDef : item.getPolicySubDefs()) {
			PolicySubDefNode policySubDefNode = new PolicySubDefNode(policySubDef, item);
			getContainer().addBean(policySubDefNode);
		}
	}

	/**
	 * Rebuilds each specializable def's sub-def list from the tree and returns only those defs,
	 * not the sub-def rows. A parent's list is cleared when the parent is reached, and its
	 * children then append to it, so a parent must come before its children in the base list or
	 * their sub-defs would be wiped. Example: rows A, s1, s2 leave A holding [s1, s2] and return
	 * [A]. Because the list is cleared again on each call, repeated calls give the same result.
	 */
	@Override
	public List<TransactionDef> getItemList() {
		List<TransactionDef> ret = Lists.newArrayList();
		for (TransactionDef item : super.getItemList()) {
			if (item instanceof PolicySubDefNode) {
				TransactionDef parent = (TransactionDef) ((TreeTableView<TransactionDef>) getTreeView()).getParent(item);
				parent.getPolicySubDefs().add(((PolicySubDefNode) item).getPolicySubDef());
			} else if (isSpecializable(item)) {
				// sub defs are rebuilt from the child nodes
				item.setPolicySubDefs(Lists.<PolicySubDef> newArrayList());
				ret.add(item);
			}
		}
		return ret;

	}

	@Override
	protected void saveItems(List<TransactionDef> items) throws RemoteException {
		// The config is left untouched when nothing is pending.
		if (hasPendingChanges()) {
			groupConfig.getTransactionSettings().setTransactionDefs(items);
		}
	}

	@Override
	public Class<TransactionDef> getBeanClass() {
		return TransactionDef.class;
	}

	@Override
	public String getEntityName(boolean plural) {
		return plural ? "business transactions" : "business transaction";
	}

	@Override
	protected String getWidth() {
		return WIDTH;
	}

	@Override
	protected String getHeight() {
		return HEIGHT;
	}

	@Override
	protected void setupTable(TreeTableView<TransactionDef> table) {
		super.setupTable(table);
		table.setColumnHeader("displayName", "Business transaction");
		table.setColumnHeader("namingActive", "Naming");
		table.setColumnHeader("policyActive", "Policies");
		// Only these three columns are shown; the two flag columns are narrowed to 80 pixels.
		table.setVisibleColumns(new Object[] { "displayName", "namingActive", "policyActive" });
		table.setColumnWidth("namingActive", 80);
		table.setColumnWidth("policyActive", 80);
		// setSelector is created here, and setupToolbar dereferences it, so setupTable must run
		// before setupToolbar.
		setSelector = new TransactionDefSetSelector(this);
		table.setSortEnabled(false);
	}

	@Override
	protected void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		// The two set buttons are added after finish, so they come after the base toolbar content.
		toolbar.finish();
		toolbar.addActionButton(setSelector.getAddAction());
		toolbar.addActionButton(setSelector.getSaveAction());
	}

	@Override
	protected boolean isActionBarOnTop() {
		return true;
	}

	@Override
	protected void addContextMenuItems(ContextMenuButton menuButton) {
		// Each menu item carries its TransactionNodeType as the caller, and the handler casts it
		// back to that type to create a node of it.
		for (TransactionNodeType type : TransactionNodeType.values()) {
			menuButton.createItem(type.toString(), type, type.getIcon());
		}
		menuButton.bindHandler(new ItemClickHandler() {
			@Override
			public void onItemClick(Object caller, ContextMenu.ContextMenuItemClickEvent event) {
				TransactionDefSelector.this.createNode((TransactionNodeType) caller);
			}
		});
	}

	@Override
	protected boolean isReadOnly() {
		return true;
	}

	@Override
	public Resource getBeanIcon(Object itemId) {
		if (itemId instanceof TransactionTypeNode) {
			TransactionTypeNode node = (TransactionTypeNode) itemId;
			return TransactionNodeType.of(node.getTransactionType()).getIcon();
		} else if (itemId instanceof PolicySubDefNode) {
			return ICON;
		}
		return super.getBeanIcon(itemId);
	}

	@Override
	public String getPropertyValue(TransactionDef bean, String fieldName, Property property) {
		// The two flag columns show no text; their state is conveyed only by getCellStyle.
		if ("namingActive".equals(fieldName) || "policyActive".equals(fieldName)) {
			return "";
		}

		return super.getPropertyValue(bean, fieldName, property);
	}

	@Override
	protected String getCellStyle(TransactionDef itemId, String propertyId) {
		// On transaction rows, a flag cell gets the active style only when its flag is set and the
		// row is not discarded, and the whole-row style (propertyId null) becomes EXCLUDED_STYLE
		// when discarded. Example: namingActive true with discard true gives
		// getActiveStyle(false).
		if (isTransaction(itemId)) {
			if ("namingActive".equals(propertyId)) {
				return getActiveStyle(itemId.isNamingActive() && !itemId.isDiscard());
			} else if ("policyActive".equals(propertyId)) {
				return getActiveStyle(itemId.isPolicyActive() && !itemId.isDiscard());
			} else if (propertyId == null && itemId.isDiscard()) {
				return EXCLUDED_STYLE;
			}
		}
		return super.getCellStyle(itemId, propertyId);
	}

	/**
	 * Always throws; beans are never looked up from an id string here.
	 */
	@Override
	protected TransactionDef findOrCreateBean(String beanId) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected String getRootPath() {
		return null;
	}

	@Override
	protected boolean isEditable(TransactionDef item) {
		return isTransaction(item);
	}

	@Override
	protected boolean isDeletable(TransactionDef item) {
		return isTransaction(item);
	}

	@Override
	protected AcceptCriterion createAcceptCriterion(Table source) {
		return new Table.TableDropCriterion() {

			@Override
			protected Set<Object> getAllowedItemIds(DragAndDropEvent dragEvent, Table source, Collection<Object> data) {
				DataBoundTransferable transferable = (DataBoundTransferable) dragEvent.getTransferable();
				TransactionDef dragged = (TransactionDef) toBean(transferable.getItemId());
				Set<Object> ret = Sets.newHashSet();
				if (isTransaction(dragged)) {
					for (Object id : getItemIds2()) {
						TransactionDef transactionDef2 = (TransactionDef) toBean(id);
						if (isTransaction(transactionDef2)) {
							if (transactionDef2.getClass() == dragged.getClass() && transactionDef2.getTransactionType() == dragged.getTransactionType()) {
								ret.add(transactionDef2);
							}
						}
					}
				}
				return ret;
			}
		};
	}

	@Override
	protected void onRemoved(TransactionDef bean) {
		super.onRemoved(bean);
		// A transaction row left without policy sub-defs has child rows disallowed, which hides
		// its expand control.
		if (isTransaction(bean)) {
			if (!hasPolicySubDefs(bean)) {
				((TreeTableView<TransactionDef>) getTreeView()).setChildrenAllowed(bean, false);
			}
		}
	}

	private boolean hasPolicySubDefs(TransactionDef bean) {
		// The isSpecializable test short-circuits, so getPolicySubDefs is only read on
		// specializable items.
		return isSpecializable(bean) && bean.getPolicySubDefs().size() > 0;
	}

	@Override
	protected boolean isTransactionTypeNode(TransactionDef bean) {
		return bean instanceof TransactionTypeNode;
	}

	@Override
	protected boolean isDragEnabled() {
		return true;
	}

	@Override
	protected String getDragHint() {
		return super.getDragHint()
				+ ". Higher items are matched first. Policies and transaction naming fall through to the first defined matching item.";
	}

	/**
	 * Checks newName against every row in the table.
	 */
	public boolean isNameTaken(String newName, TransactionDef me, boolean automatic) {
		return isNameTaken(newName, me, getItemIds2(), automatic);
	}

	private boolean isTransaction(TransactionDef item) {
		return !(item instanceof TransactionTypeNode);
	}

	/**
	 * Wraps a new PolicySubDef for the specialized def in a node tied to it, then opens a CREATE
	 * form using the edit steps of the def's transaction type.
	 */
	public void createPolicySpecialization(TransactionDef specialized) {
		PolicySubDef policySubDef = new PolicySubDef(specialized);
		PolicySubDefNode node = new PolicySubDefNode(policySubDef, specialized);
		onRemoved(node);
		List<Step<TransactionDef>> wizardSteps = getTypeFilters(specialized);
		addActionForm(node, new FormMessage(CrudView.Mode.CREATE, "Create Policy Specialization",
				"Please enter the details of the new policy specialization.",
				POLICY_SUB_DEF_HELP),
				wizardSteps);
	}

	private List<Step<TransactionDef>> getTypeFilters(TransactionDef specialized) {
		List<Step<TransactionDef>> arrayList = Lists.newArrayList();
		// These are the type's edit filters, unlike getNodeFilters, which uses the create filters.
		TransactionNodeType.of(specialized.getTransactionType()).addEditFilters(arrayList);
		return arrayList;
	}

	@Override
	public void openForm(TransactionDef bean, CrudView.Mode mode) throws Validator.InvalidValueException {
		// For sub-def rows, the parent is allowed children and expanded before the form opens, so
		// the child row can be shown under it.
		if (bean instanceof PolicySubDefNode) {
			TransactionDef parent = ((PolicySubDefNode) bean).getTransactionDef();
			TreeTableView<TransactionDef> treeView = (TreeTableView<TransactionDef>) getTreeView();
			treeView.setChildrenAllowed(parent, true);
			treeView.setCollapsed(parent, false);
		}
		super.openForm(bean, mode);
	}

	@Override
	protected void removeNode(TransactionDef bean) {
		// The parent is read before super.removeNode. Afterwards, if it has no children left (null
		// or empty), child rows are disallowed on it.
		TransactionDef parent = (TransactionDef) toBean(((TreeTableView<TransactionDef>) getTreeView()).getParent(bean));
		super.removeNode(bean);
		Collection<?> children = ((TreeTableView<TransactionDef>) getTreeView()).getChildren(parent);
		if (children == null || children.size() == 0) {
			((TreeTableView<TransactionDef>) getTreeView()).setChildrenAllowed(parent, false);
		}
	}

	@Override
	protected void editPolicySubDef(TransactionDef item) {
		// Sub-def rows are selected and get their own EDIT form with their type's edit steps; any
		// other item goes to the base handling.
		if (item instanceof PolicySubDefNode) {
			selectBean(item);
			List<Step<TransactionDef>> wizardSteps = getTypeFilters(item);
			addActionForm(item, new FormMessage(CrudView.Mode.EDIT, "Edit Policy Specialization", "Please modify the details of the existing policy specialization.",
					POLICY_SUB_DEF_HELP),
					wizardSteps);
		} else {
			super.editPolicySubDef(item);
		}
	}

}
