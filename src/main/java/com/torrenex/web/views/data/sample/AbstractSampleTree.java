package com.torrenex.web.views.data.sample;

import com.torrenex.agent.calltree.CallTreeNode;
import com.torrenex.agent.sampling.SampleResult;
import com.torrenex.common.data.export.ExportData;
import com.torrenex.common.export.CallTreeExporter;
import com.torrenex.data.user.viewsettings.PackageSearchSettings;
import com.torrenex.shared.export.view.ExportViewType;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.filter.FilterComponent;
import com.torrenex.web.common.filter.FilterSelection;
import com.torrenex.web.common.table.tree.ItemAction;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SampleTable;
import com.torrenex.web.ui.search.SearchListener;
import com.torrenex.web.ui.search.SearchQuery;
import com.torrenex.web.views.data.packagefilter.PackageFilter;
import com.torrenex.web.views.data.sample.items.SampleItem;
import com.torrenex.web.views.export.ExportSource;
import com.vaadin.ui.CustomComponent;

/**
 * The call tree of a method sample, or of the average of samples, below its package filter. The
 * filter keeps the methods of the included packages; the first excluded method between included
 * ones stays unless intermediate nodes are removed. 003 calls it SampleCallTreeTable.
 */
@SuppressWarnings("serial")
public class AbstractSampleTree extends ItemAction implements ExportSource, SearchListener {

	public static final String TABLE_ID = "samplesTreeTable";

	private final boolean transaction;
	private SampleResult tree;
	private PackageFilter packageFilter;

	/**
	 * @param transaction true to show all rows expanded, with the time below the sampling
	 *            threshold as method rows
	 */
	public AbstractSampleTree(boolean transaction) {
		this.transaction = transaction;
		postConstruct();
	}

	@Override
	protected void initTable() {
		setColumnCollapsingAllowed(true);
		super.initTable();
		setSortContainerPropertyId("time");
		setSortAscending(false);
	}

	@Override
	protected String getTableId() {
		return TABLE_ID;
	}

	@Override
	protected SampleTable createContainer() {
		return new SampleTimeContainer();
	}

	@Override
	protected void addColumns() {
		addExpandingColumn("name", "Method", 1.0f, true);
		addColumn("time", "Time", 400, true);
	}

	protected ExportViewType getViewType() {
		return ExportViewType.CALL_TREE;
	}

	/**
	 * Whether the row is shown expanded.
	 */
	public boolean isTopLevelRow(SampleRow row) {
		return transaction;
	}

	/**
	 * Whether the time bars of the rows below this one are scaled to its time.
	 */
	public boolean isRootRow(SampleRow row) {
		return false;
	}

	public void setData(SampleResult tree) {
		this.tree = tree;
		search();
	}

	@Override
	public void search() {
		RowCollection rows = new RowCollection(getColumnModel());
		getFilterComponent();
		if (tree != null) {
			PackageSearchSettings settings = WebApplication.getInstance().getViewSettings().getPackageSearchSettings();
			addRows(tree, rows, null, false, packageFilter.buildQuery(), settings.isRemoveIntermediateNodes());
		}
		setRows(rows, false);
	}

	/**
	 * @param parentIncluded whether the parent row is of an included package
	 */
	private void addRows(SampleResult node, SampleRow parent, SampleItem scaleRow, boolean parentIncluded, SearchQuery query, boolean removeIntermediate) {
		for (CallTreeNode child : node.children()) {
			boolean special = child.getClassName().isEmpty();
			boolean included = query == null || special || query.matches(child.getClassName());
			if (included || parentIncluded && !removeIntermediate) {
				SampleItem row = createRow(child);
				parent.addChild(row);
				row.setScaleRow(scaleRow);
				if (isTopLevelRow(row)) {
					row.expand();
				}
				addRows(child, row, isRootRow(row) ? row : scaleRow, included, query, removeIntermediate);
			} else {
				addRows(child, parent, scaleRow, false, query, removeIntermediate);
			}
		}
	}

	private SampleItem createRow(CallTreeNode node) {
		String name = node.getName();
		if (name.equals(".policy_detection")) {
			return new SampleItem("Unsampled time before policy violation", node.getTime());
		} else if (name.equals(".filtered")) {
			return new SampleItem("Time in fully filtered methods", node.getTime());
		} else if (name.equals(".below") && !transaction) {
			return new SampleItem("Transaction duration below sampling threshold", node.getTime());
		} else if (name.equals(".remote_vm")) {
			return new SampleItem(node.getDescription(), node.getTime());
		}
		return new SampleItem(node.getLineNumber() > 0 ? name + " (line: " + node.getLineNumber() + ")" : name, node.getTime());
	}

	@Override
	protected FilterComponent<?> createFilterComponent() {
		packageFilter = new PackageFilter(this);
		return new PackageFilterBar(packageFilter);
	}

	@Override
	public ExportData createExporter() {
		return new CallTreeExporter("callTree", (CallTreeNode) tree);
	}

	@Override
	public String getFileBaseName() {
		return "sampleCallTree";
	}

	/**
	 * The package filter above the tree; it rebuilds the rows instead of filtering them.
	 */
	private static class PackageFilterBar extends CustomComponent implements FilterComponent<SampleRow> {

		PackageFilterBar(PackageFilter filter) {
			setCompositionRoot(filter);
			setWidth("100%");
		}

		@Override
		public FilterSelection getSelection() {
			return null;
		}
	}
}
