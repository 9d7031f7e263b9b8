/*
 * Shows transaction statistics as a hierarchical table. Rows come from a TransactionTreeModel, and
 * column definitions and sorting are delegated to a TransactionTreeSorter. Construction stores
 * both and then runs postConstruct, which sets the initial sort to total time descending and adds
 * a per-row style for policy holders. Containers passed to setContainer go through the model's
 * decorator first. Cell text comes from formatColumnValue, a hook that subclasses override for
 * their own columns before the inherited formatting applies.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.views.data.tree.CollapsibleModel;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.PolicyTypeHolder;
import com.torrenex.web.views.widgets.ValueFormatter;
import com.vaadin.data.Property;
import com.vaadin.server.Resource;

/**
 * Component showing statistics of transactions as a hierarchical table.
 */
@SuppressWarnings("serial")
public abstract class AbstractTransactionTreeTable<T> extends ItemAction {
	public static final String TREE_TABLE_ID = "transactionTreeTable";
	
	/** The source model */
	private TransactionTreeModel<T> model;
	
	/** Column definitions and sorting */
	private TransactionTreeSorter sorter;
	
	/**
	 * Prepare the table
	 * @param model the source model
	 */
	public AbstractTransactionTreeTable(TransactionTreeModel<T> model, TransactionTreeSorter sorter) {
		// Model and sorter are assigned before postConstruct, so any override reached during it
		// finds them set.
		this.model = model;
		this.sorter = sorter;
		postConstruct();
	}

	@Override
	protected void postConstruct() {
		setColumnCollapsingAllowed(true);
		super.postConstruct();
		
		// Default sorting
		setSortContainerPropertyId("time");
		setSortAscending(false);
		// A row whose item is a PolicyTypeHolder with a policy other than null or NORMAL gets a
		// style named "policy-" plus the dialog style name of that policy. Returning null leaves
		// the cell without an extra style.
		setCellStyleGenerator((table, itemId, propertyId) -> {
			if (itemId instanceof PolicyTypeHolder) {
				TransactionPolicyType policy = ((PolicyTypeHolder) itemId).getPolicyType();
				if (policy != null && policy != TransactionPolicyType.NORMAL) {
					return "policy-" + Dialogs.styleName(policy);
				}
			}
			return null;
		});
	}
	
	@Override
	protected void defineColumns() {
		addNameColumn();
		addColumn("time", "Total Time", 200, true);
		addColumn("count", "Invocations", 120);
		addColumn("averageTime", "Avg. Time", 120);
	}

	protected void addNameColumn() {
		addColumn("name", model.getNameHeader(), 1.0F, true);
	}

	@Override
	protected Object getDefaultSortPropertyId() {
		return "name";
	}

	@Override
	public Object getItemKey(Object itemId, Object property) {
		return ((AbstractTreeItem) itemId).getKey();
	}
	
	public TransactionTreeModel<T> getModel() {
		return model;
	}

	@Override
	protected String formatPropertyValue(Object rowId, Object colId, Property<?> property) {
        // A non-null text from the subclass hook wins; null hands the cell to the inherited
        // formatter.
        String text = formatColumnValue(colId, property);
        if (text != null) {
			return text;
		} else {
			return super.formatPropertyValue(rowId, colId, property);
		}
	}

	/**
	 * Formats averageTime as a duration and count as grouped digits, both read as Long, with an
	 * empty string for a null value. Any other column returns null so the caller falls back.
	 */
	protected String formatColumnValue(Object colId, Property<?> property) {
		if ("averageTime".equals(colId)) {
		    Object val = property.getValue();
			if (val != null) {
				return ValueFormatter.formatDuration(((Long) val).longValue());
			} else {
				return "";
			}
		} else if ("count".equals(colId)) {
		    Object val = property.getValue();
			if (val != null) {
			    return ValueFormatter.formatGroupedDigits(((Long) val).longValue());
			} else {
				return "";
			}
		} else {
			return null;
		}
	}

	public void refreshFrom(AbstractTransactionTreeTable snapshotView) {
		// Drops all columns and re-adds only the name property taken from the other view.
		clearColumns();
		addProperty(snapshotView.getProperty("name"), "name");
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		Resource icon = model.getRootIcon();
		// Only top-level rows, those with no parent, take the model's root icon, and only when the
		// model supplies one.
		if (getParent(itemId) == null && icon != null) {
			return icon;
		}
		return super.getItemIcon(itemId);
	}
	
	@Override
	public void setContainer(RowCollection container, boolean valid) {
		TransactionTreeModel.TransactionTreeDecorator decorator = model.getDecorator();
		if (decorator != null) {
			container = decorator.decorate(container);
		}
		super.setContainer(container, valid);
	}
	
	@Override
	protected String getTableId() {
		return TREE_TABLE_ID;
	}

	protected TransactionTreeSorter getSorter() {
		return sorter;
	}
	
	@Override
	public boolean isExpandable(SampleRow itemId) {
		// A row expands only when the model is a CollapsibleModel and the row belongs to no group;
		// isCollapsible applies the same test.
		return (model instanceof CollapsibleModel) && itemId.getGroup() == null;
	}
	
	@Override
	public boolean isCollapsible(SampleRow itemId) {
		return (model instanceof CollapsibleModel) && itemId.getGroup() == null;
	}

	@Override
	protected SampleTable getContainerDelegate() {
		return getSorter();
	}

}
