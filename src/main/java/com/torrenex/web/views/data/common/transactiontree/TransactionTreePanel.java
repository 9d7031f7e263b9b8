/*
 * A transaction detail view that loads data for a cursor's period through its subclass and shows
 * it in a policy tree with a filter, or in comparison mode as a comparison table. The tree and the
 * table are built from the same model in postConstruct. The navigation bar is a comparison view
 * that supplies whether to compare and the start of the other period. fetchData stores the loaded
 * data and shows it only if hasData accepts it. showData and moveCursor call the server, and their
 * remote errors go to the application's handler.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TimeRequirement;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.web.WebApplication;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transaction.TransactionDetailView;
import com.torrenex.web.views.data.common.transaction.TransactionTimeNavigationBar;
import com.torrenex.web.views.export.ExportButton;
import com.vaadin.ui.Component;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;

/**
 * A transaction view that shows the data of its period as a tree, with a filter above it; in
 * comparison mode it shows the differences against the period chosen in the comparison bar.
 */
@SuppressWarnings("serial")
public abstract class TransactionTreePanel<T> extends TransactionDetailView {

	private PolicyTree<T> tree;
	private TransactionTreeComparisonTable<T> comparisonTable;
	private VerticalLayout treeLayout;
	/**
	 * The data of the last fetch, kept even when hasData rejects it. showData uses it as the base
	 * of a comparison.
	 */
	private T data;

	protected TransactionTreePanel(String title, ViewEnvironment environment) {
		super(title, environment);
	}

	protected abstract TransactionTreeModel<T> createModel();

	/**
	 * The data of the cursor's period.
	 */
	protected abstract T loadData(TransactionCursor cursor) throws RemoteException;

	protected abstract boolean hasData(T data);

	protected TransactionTreeActions createSorter() {
		return new TransactionTreeActions();
	}

	@Override
	protected void postConstruct() {
		// One model instance backs both the tree and the comparison table.
		TransactionTreeModel<T> model = createModel();
		tree = new PolicyTree<>(model, createSorter());
		comparisonTable = new TransactionTreeComparisonTable<>(model);
		treeLayout = new VerticalLayout();
		treeLayout.setSpacing(true);
		addControls(treeLayout);
		treeLayout.addComponent(tree.getFilterComponent());
		treeLayout.addComponent(tree);
		treeLayout.setExpandRatio(tree, 1);
		// The tree, the table and the layout are all assigned before the superclass's
		// postConstruct runs.
		super.postConstruct();
	}

	/**
	 * Adds the controls above the filter.
	 */
	protected void addControls(VerticalLayout layout) {
	}

	public PolicyTree<T> getTree() {
		return tree;
	}

	public T getData() {
		return data;
	}

	@Override
	protected TransactionTimeNavigationBar createNavigationBar() {
		return new TransactionTreeComparisonView(this);
	}

	@Override
	protected TransactionTreeComparisonView getNavigationBar() {
		return (TransactionTreeComparisonView) super.getNavigationBar();
	}

	@Override
	protected boolean fetchData(TransactionCursor cursor) throws RemoteException {
		data = loadData(cursor);
		// Returning false tells the caller there was nothing to show; the view's content is not
		// replaced.
		if (!hasData(data)) {
			return false;
		}
		showData();
		return true;
	}

	/**
	 * Shows the loaded data again, e.g. after the comparison has changed.
	 */
	protected void showData() throws RemoteException {
		Component shown;
		if (getNavigationBar().isComparing()) {
			// The other period is the one starting at the comparison start, in the same VM,
			// interval and data type as the view.
			TransactionCursor cursor = getServerConnection().fetchCursorAt(getSelectedVm(), getSelectedInterval(), getTransactionDataType(),
					getNavigationBar().getComparisonStart(), TimeRequirement.START_TIME);
			// In comparison mode, showing takes a second server load besides the one in fetchData.
			comparisonTable.compareSnapshots(data, loadData(cursor));
			shown = comparisonTable;
		} else {
			tree.selectItem(data);
			shown = treeLayout;
		}
		// Either the comparison table or the tree layout, never both, is handed to the container.
		getContainer().showComponent(shown, true);
	}

	/**
	 * Moves the period that the view is compared with, and shows the view's period against it.
	 */
	public void moveCursor(NavigationDirection direction) {
		try {
			TransactionCursor cursor = getServerConnection().fetchCursorAt(getSelectedVm(), getSelectedInterval(), getTransactionDataType(),
					getNavigationBar().getComparisonStart(), TimeRequirement.START_TIME);
			// CURRENT keeps the period at the comparison start. Any other direction steps from it
			// with a further server call.
			if (direction != NavigationDirection.CURRENT) {
				cursor = getServerConnection().fetchCursor(cursor, direction);
			}
			getNavigationBar().onCursorChanged(cursor);
		} catch (RemoteException e) {
			// On failure, the comparison period stays as it was and the view is not reloaded.
			WebApplication.handleException(e);
			return;
		}
		// The view's own period is reloaded in place so that it is shown against the moved
		// comparison period.
		changeCursor(NavigationDirection.CURRENT);
	}

	public long getCurrentTime() {
		try {
			return getServerConnection().getCurrentTime();
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			// If the server call fails, the local clock is used instead, so callers always get a
			// time.
			return System.currentTimeMillis();
		}
	}

	@Override
	public ExportButton createExportHandler() {
		// Null means the view offers no export.
		return null;
	}
}
