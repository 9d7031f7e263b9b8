package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.TimeRequirement;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.filter.AbstractFilterComponent;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.common.widgets.ItemSelect;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.MergedTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.ShowTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNavigator;
import com.torrenex.web.views.data.policies.PolicyView;
import com.torrenex.web.views.data.transactionselect.SplitMergeMode;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A view of the recorded transaction trees of the selected VMs: one period at a time, with the
 * policy outcomes of a transaction split into nodes of their own or merged into one.
 */
@SuppressWarnings("serial")
public abstract class TransactionTreeView extends TransactionTreeChart<TransactionTreeData> implements TransactionTreeNavigator {

	public static final String VIEW_OPTION_SELECT_ID = "viewOptionSelect";

	private final PolicyEventTypeFilter.ViewOptionModel viewOption = new PolicyEventTypeFilter.ViewOptionModel(SplitMergeMode.SPLIT);
	private ItemSelect<SplitMergeMode> viewOptionSelect;

	/**
	 * Subclasses call postConstruct when they are set up.
	 */
	protected TransactionTreeView(String title, ViewEnvironment environment) {
		super(title, environment);
	}

	/**
	 * The view's id: its history target and the prefix of its tables' settings.
	 */
	protected abstract String getKeyPrefix();

	@Override
	public String getHistoryTargetId() {
		return getKeyPrefix();
	}

	/**
	 * Adds the rows of the data: by default the nodes of its tree.
	 */
	protected void populate(RowCollection rows, TransactionTreeData data, TransactionTreeModel<TransactionTreeData> model) {
		addChildren(model, data.getRoot(), rows);
	}

	/**
	 * Adds the rows of the tree's children below the row.
	 */
	protected static void addChildren(TransactionTreeModel<TransactionTreeData> model, TransactionTree tree, SampleRow row) {
		model.addChildren(tree, row);
	}

	@Override
	protected TransactionDataType getTransactionDataType() {
		return TransactionDataType.TRANSACTIONS;
	}

	@Override
	protected TransactionTreeData loadData(TransactionCursor cursor) throws RemoteException {
		return getServerConnection().getTransactionTree(cursor);
	}

	@Override
	protected boolean hasData(TransactionTreeData data) {
		return data.getRoot().getChildCount() > 0;
	}

	@Override
	protected TransactionTreeModel<TransactionTreeData> createModel() {
		return new Model();
	}

	@Override
	protected TransactionTreeActions createSorter() {
		return new TransactionTreeActions() {
			@Override
			public boolean isMethodSamplesEnabled() {
				return false;
			}
		};
	}

	@Override
	protected void addControls(VerticalLayout layout) {
		viewOptionSelect = ItemSelect.of(EnumSet.allOf(SplitMergeMode.class));
		viewOptionSelect.setId(VIEW_OPTION_SELECT_ID);
		viewOptionSelect.setCaption("Policy outcomes");
		viewOptionSelect.setValue(viewOption.getViewOption());
		viewOptionSelect.setImmediate(true);
		viewOptionSelect.addValueChangeListener(event -> {
			viewOption.setViewOption(viewOptionSelect.getValue());
			if (getData() != null && hasData(getData())) {
				try {
					showData();
				} catch (RemoteException e) {
					WebApplication.handleException(e);
				}
			}
		});
		layout.addComponent(viewOptionSelect);
	}

	/**
	 * Shows the transactions of that name (all for null or "") with the policy outcome (all for
	 * null).
	 */
	public void setPolicyFilter(String transactionName, PolicyEventType eventType) {
		viewOptionSelect.setValue(SplitMergeMode.SPLIT);
		PolicyEventTypeFilter filter = (PolicyEventTypeFilter) getTree().getFilterComponent();
		filter.setPolicyType(eventType);
		((AbstractFilterComponent) filter).getTextField().setValue(transactionName == null ? "" : transactionName);
		getTree().filterChanged();
	}

	/**
	 * Shows the latest period of the interval.
	 */
	public void setInterval(TransactionTreeInterval interval) {
		getNavigationBar().selectInterval(interval);
		getNavigationBar().selectNow();
		showCurrent();
	}

	/**
	 * Shows the period of the interval that matches the data interval and holds the time, or the
	 * one with data nearest to it.
	 *
	 * @return whether that period has data
	 */
	public boolean selectTimeNear(long time, DataInterval interval) {
		TransactionTreeInterval selected = TransactionTreeInterval.MINUTE;
		for (TransactionTreeInterval candidate : TransactionTreeInterval.values()) {
			if (candidate.getTimeExtent() <= interval.getDuration()) {
				selected = candidate;
			}
		}
		getNavigationBar().selectInterval(selected);
		try {
			TransactionCursor cursor = getServerConnection().fetchCursorAt(getSelectedVm(), selected, getTransactionDataType(), time,
					TimeRequirement.NEAREST_START_TIME);
			if (!cursor.getAvailability().isAvailable()) {
				return false;
			}
			switchTime(cursor.getStartTime());
			return true;
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return false;
		}
	}

	@Override
	public void onShowRemoteCall(TransactionTree tree) {
		new RemoteTransactionsWindow(getData(), tree, true).open();
	}

	@Override
	public void onShowRemoteOrigin(TransactionTree tree) {
		new RemoteTransactionsWindow(getData(), tree, false).open();
	}

	@Override
	public void onMethodSamples(TransactionTree tree) {
	}

	@Override
	public ProbeType createDetailView(ShowTreeItem item) {
		return null;
	}

	/**
	 * The rows of the view's data, with the outcomes of a transaction merged unless they are split.
	 */
	private class Model extends TransactionTreeModel<TransactionTreeData> implements PolicyView {

		@Override
		public String getKeyPrefix() {
			return TransactionTreeView.this.getKeyPrefix();
		}

		@Override
		public String getNameHeader() {
			return "Transaction";
		}

		@Override
		protected void populate(RowCollection container, TransactionTreeData source) {
			TransactionTreeView.this.populate(container, source, this);
		}

		@Override
		public TransactionTreeDecorator getDecorator() {
			return viewOption.getViewOption() == SplitMergeMode.MERGE ? this::merge : null;
		}

		@Override
		public PolicyEventTypeFilter.ViewOptionSource getViewOptionSource() {
			return viewOption;
		}

		private RowCollection merge(RowCollection rows) {
			RowCollection merged = new RowCollection(rows.getTable());
			mergeInto(merged, rows);
			return merged;
		}

		/**
		 * Merges the rows of one transaction into one row, level by level.
		 */
		private void mergeInto(SampleRow target, Iterable<SampleRow> rows) {
			Map<Object, MergedRow> merged = new LinkedHashMap<>();
			Map<MergedRow, List<SampleRow>> children = new LinkedHashMap<>();
			for (SampleRow row : rows) {
				AbstractTreeItem item = (AbstractTreeItem) row;
				TransactionInfo info = item.getTransactionInfo();
				MergedRow mergedRow = merged.computeIfAbsent(info == null ? item.getLabel() : info, key -> {
					MergedRow newRow = new MergedRow(info == null ? item.getLabel() : TreeActions.escapeHtml(info.getName()), info);
					target.addChild(newRow);
					return newRow;
				});
				mergedRow.merge(item);
				children.computeIfAbsent(mergedRow, key -> new ArrayList<>()).addAll(item.getChildren());
			}
			children.forEach(this::mergeInto);
		}
	}

	private static class MergedRow extends MergedTreeItem {
		private final TransactionInfo info;

		MergedRow(String label, TransactionInfo info) {
			super(label);
			this.info = info;
		}

		@Override
		public TransactionInfo getTransactionInfo() {
			return info;
		}
	}
}
