package com.torrenex.web.common.table.tree;

import com.torrenex.web.common.widgets.TreeUtils;
import com.torrenex.web.table.tree.IconProvider;
import com.vaadin.server.Resource;
import com.vaadin.ui.Tree;


/**
 * A tree of SampleRows, captioned with their labels. Subclasses call postConstruct when they are
 * set up.
 */
@SuppressWarnings("serial")
public class RowTree extends Tree {

	private SampleTable rowContainer;

	protected void postConstruct() {
		rowContainer = new SampleTable();
		rowContainer.initialize();
		setContainerDataSource(rowContainer);
		setImmediate(true);
	}

	public SampleTable getRowContainer() {
		return rowContainer;
	}

	/**
	 * Shows the given rows; rows marked with expand() are shown expanded.
	 *
	 * @param keepSelection true to keep the selected row if it is among the new rows
	 */
	public void setRows(RowCollection rows, boolean keepSelection) {
		Object selected = getValue();
		rowContainer.setItems(rows);
		for (Object itemId : rowContainer.getItemIds()) {
			if (((SampleRow) itemId).isExpanded()) {
				expandItem(itemId);
			}
		}
		if (!keepSelection || !rowContainer.containsId(selected)) {
			setValue(null);
		}
	}

	@Override
	public String getItemCaption(Object itemId) {
		return itemId instanceof SampleRow ? ((SampleRow) itemId).getLabel() : super.getItemCaption(itemId);
	}

	@Override
	public Resource getItemIcon(Object itemId) {
		return itemId instanceof IconProvider ? ((IconProvider) itemId).getIcon() : super.getItemIcon(itemId);
	}

	/**
	 * Visits the rows depth-first.
	 */
	public void visitRows(TreeUtils.TreeVisitor visitor) {
		visitor.begin(rowContainer);
		ItemAction.visit(visitor, rowContainer, rowContainer.rootItemIds());
		visitor.end(rowContainer);
	}
}
