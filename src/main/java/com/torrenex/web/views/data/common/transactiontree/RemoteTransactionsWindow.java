/*
 * A modal window listing the transactions of other VMs linked to one transaction node, as its
 * remote calls or its remote origins. Each load asks the agent service for a transaction tree
 * through a cursor taken from the current data. Following a node's remote calls or origins inside
 * the window pushes the shown data onto a history stack before showing the new data. Back pops
 * that stack. current always refers to the data in the tree, and later drill-downs start from it.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TransactionData;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.transactiontree.items.ShowTreeItem;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNavigator;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.rmi.RemoteException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The transactions in other VMs that a transaction node called (remote calls) or that called it
 * (remote origins) in the same period, grouped by VM. Their own remote calls and origins are
 * shown in the same window; Back returns to the previous level.
 */
@SuppressWarnings("serial")
public class RemoteTransactionsWindow extends Window implements TransactionTreeNavigator {

	public static final String BACK_BUTTON_ID = "remoteBackButton";

	/**
	 * This is used as a stack: push in drillInto and pop in the Back handler. Its emptiness
	 * decides whether Back is visible.
	 */
	private final Deque<TransactionTreeData> history = new ArrayDeque<>();
	private final PolicyTree<TransactionTreeData> tree;
	private final Button backButton = new Button("Back");
	/**
	 * The data now shown. It is set only by show, so a failed load leaves it unchanged.
	 */
	private TransactionTreeData current;

	public RemoteTransactionsWindow(TransactionData data, TransactionTree node, boolean calls) {
		super(calls ? "Remote Calls" : "Remote Origins");
		// The model adds the children of the data's root as rows. The actions turn off method
		// samples and time lines in this window.
		tree = new PolicyTree<>(new TransactionTreeModel<TransactionTreeData>() {
			@Override
			public String getKeyPrefix() {
				return "remote";
			}

			@Override
			public String getNameHeader() {
				return "Transaction";
			}

			@Override
			protected void populate(RowCollection container, TransactionTreeData source) {
				addChildren(source.getRoot(), container);
			}
		}, new TransactionTreeActions() {
			@Override
			public boolean isMethodSamplesEnabled() {
				return false;
			}

			@Override
			protected boolean isTimeLinesEnabled() {
				return false;
			}
		});
		backButton.setId(BACK_BUTTON_ID);
		backButton.setVisible(false);
		// Popping shows the earlier data without pushing anything, and Back hides once the stack
		// is empty.
		backButton.addClickListener(event -> {
			show(history.pop());
			backButton.setVisible(!history.isEmpty());
		});
		Label description = new Label(calls ? "Transactions in other VMs that were called by " + node.getName() + "."
				: "Transactions in other VMs that called " + node.getName() + ".");
		VerticalLayout layout = new VerticalLayout(description, backButton, tree);
		layout.setMargin(true);
		layout.setSpacing(true);
		tree.setHeight("25em");
		setContent(layout);
		setWidth("60em");
		setModal(true);
		// The first level is shown directly, without pushing history, so Back stays hidden there.
		// If that load fails, current stays null.
		show(load(data, node, calls));
	}

	public void open() {
		UI.getCurrent().addWindow(this);
	}

	@Override
	public void onShowRemoteCall(TransactionTree node) {
		// The cursor is derived from the data now shown, so each step follows links from the level
		// the user is looking at.
		drillInto(load(current, node, true));
	}

	@Override
	public void onShowRemoteOrigin(TransactionTree node) {
		drillInto(load(current, node, false));
	}

	@Override
	public void onMethodSamples(TransactionTree node) {
	}

	@Override
	public ProbeType createDetailView(ShowTreeItem item) {
		return null;
	}

	private void drillInto(TransactionTreeData data) {
		// A failed load returns null and leaves both the history and the shown level untouched.
		if (data != null) {
			history.push(current);
			backButton.setVisible(true);
			show(data);
		}
	}

	private TransactionTreeData load(TransactionData data, TransactionTree node, boolean calls) {
		try {
			return WebApplication.getInstance().getAgentService()
					.getTransactionTree(calls ? data.getRemoteCallTransactionCursor(node) : data.getOriginTransactionCursor(node));
		} catch (RemoteException e) {
			// The exception is handled here and null is returned, which show and drillInto both
			// treat as nothing to show.
			WebApplication.handleException(e);
			return null;
		}
	}

	private void show(TransactionTreeData data) {
		if (data == null) {
			return;
		}
		current = data;
		tree.selectItem(data);
		// Empty data is still shown in the tree. The notification only explains the empty result.
		if (data.getRoot().getChildCount() == 0) {
			Notification.show("No Transactions Found", "No transactions have been recorded in other VMs for this remote call.",
					Notification.Type.WARNING_MESSAGE);
		}
	}
}
