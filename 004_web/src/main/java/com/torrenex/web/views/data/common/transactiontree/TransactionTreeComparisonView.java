/*
 * A navigation bar for a transaction tree that adds a comparison handler below the bar and the
 * handler's control into the bar. The tree panel passed to the constructor serves as both
 * navigation host and data source. Comparison state is read from and reset through the handler.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.views.data.common.timerange.DataContainer;
import com.torrenex.web.views.data.common.transaction.TransactionNavigationHost;
import com.torrenex.web.views.data.common.transaction.TransactionTimeNavigationBar;
import com.vaadin.ui.HorizontalLayout;

/**
 * Layout holding combination of navigation bar and a transaction tree visualization.
 */
@SuppressWarnings("serial")
public class TransactionTreeComparisonView extends TransactionTimeNavigationBar {
	private TransactionTreeComparisonHandler handler;

	public TransactionTreeComparisonView(TransactionTreePanel<?> parent) {
		super(parent);
		buildLayout();
	}

	@Override
	protected void buildLayout() {
		// The handler is created first, so addControls, which reads its control, finds it set.
		handler = new TransactionTreeComparisonHandler(this);
		super.buildLayout();
		addComponent(handler.getComponent());
	}

	@Override
	protected void addControls(HorizontalLayout hbar) {
		super.addControls(hbar);
		Dialogs.addTo(handler.getControl(), hbar);
	}

	protected TransactionTreePanel<?> getTreePanel() {
		// This must call super.getNavigationHost(); calling the override would recurse.
		return (TransactionTreePanel<?>) super.getNavigationHost();
	}
	
	@Override
	public void updateControls() {
		super.updateControls();
		// Switching to now mode while comparing ends the comparison and reloads the cursor at its
		// current position.
		if (isNowMode() && isComparing()) {
			resetComparison();
			getTreePanel().changeCursor(NavigationDirection.CURRENT);
		}
	}

	public void resetComparison() {
		// Turning comparison off is skipped when it is not active.
		if (isComparing()) {
			handler.setComparisonMode(false);
		}
	}

	public long getComparisonStart() {
		return handler.getComparisonStart();
	}

	public boolean isComparing() {
		return handler.isComparing();
	}

	public void onCursorChanged(TransactionCursor cursor) {
		handler.onCursorChanged(cursor);
	}

	@Override
	protected TransactionNavigationHost getNavigationHost() {
		return getTreePanel();
	}
	
	@Override
	protected DataContainer getDataSource() {
		return getTreePanel();
	}

}
