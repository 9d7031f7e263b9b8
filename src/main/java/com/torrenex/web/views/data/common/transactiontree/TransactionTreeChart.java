package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.data.transactions.TransactionTreeValueType;
import com.torrenex.data.vmdata.Telemetry;
import com.torrenex.data.vmdata.TelemetryData;
import com.torrenex.data.vmdata.VM;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transaction.TransactionTimeLine;
import com.torrenex.web.views.data.common.transactiontree.items.AbstractTreeItem;

import java.rmi.RemoteException;

/**
 * A transaction tree view with a time line below the tree: the count of transactions over time,
 * or the values of a node that the user chose with the node's time line links.
 */
@SuppressWarnings("serial")
public abstract class TransactionTreeChart<T> extends TransactionTreePanel<T> {

	protected TransactionTreeChart(String title, ViewEnvironment environment) {
		super(title, environment);
	}

	@Override
	protected TransactionTimeLine createTimeLine() {
		return new TransactionChart(this);
	}

	@Override
	protected TransactionChart getTimeLine() {
		return (TransactionChart) super.getTimeLine();
	}

	@Override
	protected boolean fetchData(TransactionCursor cursor) throws RemoteException {
		if (!super.fetchData(cursor)) {
			return false;
		}
		if (getTransactionTreeTimeLineInterval() != getSelectedInterval()) {
			getTimeLine().setTimeLineInterval(getSelectedInterval().getMinimumTimeLineInterval());
		}
		showDetailPanel();
		return true;
	}

	/**
	 * Shows the time line of the node's values.
	 */
	public void showTimeLine(AbstractTreeItem item, TransactionTreeValueType valueType) {
		getTimeLine().select(item, valueType);
		showTimeLine();
	}

	protected void showTimeLine() {
		showDetailPanel();
		getTimeLine().refreshChart();
		getTimeLine().redraw();
	}

	public TelemetryData loadTimeLine(VM vm, long startTime, long endTime, AbstractTreeItem node, TransactionTreeValueType valueType,
			TransactionTreeInterval interval) throws RemoteException {
		return getServerConnection().getTransactionTimeLine(vm, node.getIdentifier(), valueType, interval, startTime, endTime);
	}

	/**
	 * The telemetry that the time line shows while no node is chosen.
	 */
	public String getTelemetry() {
		return Telemetry.TRANSACTIONS.getMainId();
	}

	public String getTitle() {
		return Telemetry.TRANSACTIONS.toString();
	}

	public TransactionTreeChart<T> getDataView() {
		return this;
	}

	public TransactionTreeInterval getTimeSelection() {
		return getSelectedInterval();
	}

	@Override
	public TransactionTreeInterval getTransactionTreeTimeLineInterval() {
		for (TransactionTreeInterval interval : TransactionTreeInterval.values()) {
			if (interval.getMinimumTimeLineInterval() == getTimeLine().getTimeLineInterval()) {
				return interval;
			}
		}
		return null;
	}
}
