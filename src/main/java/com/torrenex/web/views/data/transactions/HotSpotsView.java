package com.torrenex.web.views.data.transactions;

import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.data.transactions.TransactionTree;
import com.torrenex.data.transactions.TransactionTreeData;
import com.torrenex.data.transactions.TransactionTreeIdentifier;
import com.torrenex.web.common.table.tree.RowCollection;
import com.torrenex.web.views.data.common.ViewEnvironment;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeActions;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeModel;
import com.torrenex.web.views.data.common.transactiontree.TransactionTreeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The transactions by the time spent in them, without the time of the transactions nested in
 * them; below each one the transactions it was called from (its back traces).
 */
@SuppressWarnings("serial")
public class HotSpotsView extends TransactionTreeView {

	public HotSpotsView(ViewEnvironment environment) {
		super("Hot Spots", environment);
		postConstruct();
	}

	@Override
	protected String getKeyPrefix() {
		return "hotspots";
	}

	/**
	 * The time lines of a node are those of the call tree's nodes, which hot spots are not.
	 */
	@Override
	protected TransactionTreeActions createSorter() {
		return new HotSpotActions();
	}

	/**
	 * The actions of a hot spot row: no method samples and no time lines.
	 */
	static class HotSpotActions extends TransactionTreeActions {
		@Override
		public boolean isMethodSamplesEnabled() {
			return false;
		}

		@Override
		protected boolean isTimeLinesEnabled() {
			return false;
		}
	}

	@Override
	protected void populate(RowCollection rows, TransactionTreeData data, TransactionTreeModel<TransactionTreeData> model) {
		HotSpot hotSpots = new HotSpot(null, null);
		collect(data.getRoot(), new ArrayList<>(), hotSpots);
		TransactionTree root = new TransactionTree();
		hotSpots.addTo(root);
		super.populate(rows, new TransactionTreeData(data.getCursor(), root, data.getPercentage()), model);
	}

	/**
	 * Adds the own time of each node below the parent to its hot spot, and to the back traces of
	 * the hot spot along the callers.
	 */
	private void collect(TransactionTree parent, List<TransactionTree> callers, HotSpot hotSpots) {
		for (TransactionTree node : parent.children()) {
			long ownTime = node.getTime();
			for (TransactionTree child : node.children()) {
				ownTime -= child.getTime();
			}
			HotSpot hotSpot = hotSpots.child(node).add(Math.max(0, ownTime), node.getCount());
			for (int i = callers.size() - 1; i >= 0; i--) {
				hotSpot = hotSpot.child(callers.get(i)).add(Math.max(0, ownTime), node.getCount());
			}
			callers.add(node);
			collect(node, callers, hotSpots);
			callers.remove(callers.size() - 1);
		}
	}

	private static class HotSpot {
		private final TransactionInfo info;
		private final TransactionPolicyType policyType;
		private final Map<List<Object>, HotSpot> children = new LinkedHashMap<>();
		private final Set<String> callSites = new LinkedHashSet<>();
		private String policyTypeString;
		private boolean executionSite;
		private long time;
		private long count;

		HotSpot(TransactionInfo info, TransactionPolicyType policyType) {
			this.info = info;
			this.policyType = policyType;
		}

		/**
		 * The hot spot of the node's transaction and outcome, which keeps what the node holds: the
		 * error detail, the remote calls and whether it was called from another VM.
		 */
		HotSpot child(TransactionTree node) {
			HotSpot child = children.computeIfAbsent(List.of(node.getTransactionInfo(), node.getPolicyType()),
					key -> new HotSpot(node.getTransactionInfo(), node.getPolicyType()));
			if (node.getPolicyTypeString() != null) {
				child.policyTypeString = node.getPolicyTypeString();
			}
			child.callSites.addAll(node.getCallSites());
			child.executionSite |= node.isExecutionSite();
			return child;
		}

		HotSpot add(long time, long count) {
			this.time += time;
			this.count += count;
			return this;
		}

		void addTo(TransactionTree parent) {
			for (HotSpot child : children.values()) {
				TransactionTreeIdentifier parentIdentifier = parent.getIdentifier();
				TransactionTree tree = new TransactionTree(parentIdentifier, child.info, child.policyType, child.time, child.count);
				tree.setPolicyTypeString(child.policyTypeString);
				tree.getCallSites().addAll(child.callSites);
				tree.setExecutionSite(child.executionSite);
				parent.children().add(tree);
				child.addTo(tree);
			}
		}
	}
}
