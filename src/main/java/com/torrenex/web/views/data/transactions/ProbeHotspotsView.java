package com.torrenex.web.views.data.transactions;

import com.torrenex.core.time.DataIntervals.DataInterval;
import com.torrenex.data.transactions.TransactionDataType;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.data.vmdata.TelemetryNode;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.common.tree.TreeActions;
import com.torrenex.web.config.recording.probes.ProbeType;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeActions;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeModel;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;
import com.torrenex.web.views.data.common.transactiontree.items.ShowTreeItem;

/**
 * The events of a probe (e.g. JDBC statements) by their time in the period, each with the
 * transactions it happened in below it; [show] opens the entire text of an event.
 */
@SuppressWarnings("serial")
public class ProbeHotspotsView extends TransactionTreeView {

	private final ProbeType probeType;

	public ProbeHotspotsView(ViewEnvironment environment, ProbeType probeType) {
		super(probeType.toString(), environment);
		this.probeType = probeType;
		postConstruct();
	}

	@Override
	protected String getKeyPrefix() {
		return "probe_" + probeType.getProbeId();
	}

	@Override
	protected TransactionDataType getTransactionDataType() {
		return TransactionDataType.PROBES;
	}

	@Override
	protected TransactionTreeActions createSorter() {
		return new HotSpotsView.HotSpotActions();
	}

	@Override
	protected boolean hasData(TransactionTreeData data) {
		return findEvents(data) != null;
	}

	@Override
	protected void populate(RowCollection rows, TransactionTreeData data, TransactionTreeModel<TransactionTreeData> model) {
		for (TransactionTree event : findEvents(data).children()) {
			ShowTreeItem item = new ShowTreeItem(TreeActions.escapeHtml(event.getName()), event.getTime(), event.getCount());
			rows.add(item);
			addChildren(model, event, item);
		}
	}

	private TransactionTree findEvents(TransactionTreeData data) {
		return data.getRoot().children().stream().filter(probe -> probe.getName().equals(probeType.getProbeId())).findFirst().orElse(null);
	}

	@Override
	public ProbeType createDetailView(ShowTreeItem item) {
		return probeType;
	}

	/**
	 * Shows the period of the data interval with data nearest to the time.
	 */
	public boolean selectDataNear(long time, DataInterval interval) {
		return selectTimeNear(time, interval);
	}

	/**
	 * Shows the events that the telemetry node stands for.
	 */
	public void showNode(TelemetryNode node) {
		setPolicyFilter(node == null ? null : node.getDescription(), null);
	}
}
