/*
 * Tree table for policy data that, when its model is a PolicyView, uses a PolicyEventTypeFilter
 * and builds item filters that also check each node's policy event type. createFilterComponent and
 * getFilter apply the same instanceof test, so the cast in getFilter depends on
 * createFilterComponent having produced that filter type. The event type check applies only while
 * the view option is SPLIT; in any other case both methods defer to the base class.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.agent.policy.model.TransactionPolicyType;
import com.torrenex.web.common.filter.FilterComponent;
import com.torrenex.web.common.filter.FilterSelection;
import com.torrenex.web.common.table.tree.ItemFilter;
import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.table.tree.SimpleItemFilter;
import com.torrenex.web.views.data.common.transactiontree.items.TransactionTreeNode;
import com.torrenex.web.views.data.policies.PolicyView;
import com.torrenex.web.views.data.transactionselect.SplitMergeMode;

public class PolicyTree<T> extends AbstractTransactionTreeTable<T> {

	public PolicyTree(final TransactionTreeModel<T> treeModel, final TransactionTreeSorter policyModel) {
		super(treeModel, policyModel);
	}

	public void selectItem(final T item) {
		// Replaces the whole container with one the model builds for this item and the current
		// sorter.
		setContainer(getModel().buildContainer(item, getSorter()), false);
	}

	@Override
	protected String getDefaultKey() {
		// For example a key prefix of "policies" gives "policies_default".
		return getModel().getKeyPrefix() + "_default";
	}

	@Override
	protected FilterComponent<?> createFilterComponent() {
		if (getModel() instanceof PolicyView) {
			PolicyView policyView = (PolicyView) getModel();
			return new PolicyEventTypeFilter(this, policyView.getViewOptionSource());
		}
		return super.createFilterComponent();
	}

	@Override
	public ItemFilter getFilter() {
		TransactionTreeModel<T> model = getModel();
		if (model instanceof PolicyView
				&& ((PolicyView) model).getViewOptionSource().getViewOption() == SplitMergeMode.SPLIT) {
			PolicyEventTypeFilter policyFilter = (PolicyEventTypeFilter) getFilterComponent();
			FilterSelection filterSelection = policyFilter.getSelection();
			PolicyEventType policyType = policyFilter.getPolicyType();
			// No filter object is built when both the selection and the event type are empty.
			if (filterSelection != null || policyType != null) {
				return new PolicyEventFilter(filterSelection, policyType);
			}
			return null;
		}
		return super.getFilter();
	}

	private static class PolicyEventFilter extends SimpleItemFilter {

		private PolicyEventType policyType;

		public PolicyEventFilter(final FilterSelection selection, final PolicyEventType policyType) {
			super(selection);
			this.policyType = policyType;
		}

		@Override
		public boolean accepts(final SampleRow item) {
			// A null type skips the event type check and leaves only the base selection test.
			if (policyType != null) {
				// Only transaction tree nodes carry a policy type, so any other row is rejected
				// once a type is chosen.
				if (!(item instanceof TransactionTreeNode)) {
					return false;
				}
				TransactionPolicyType transactionType = ((TransactionTreeNode) item).getTransactionTree().getPolicyType();
				// Maps the node's policy type to an event type and compares by identity.
				if (PolicyEventType.getByTransactionTreeType(transactionType) != policyType) {
					return false;
				}
			}
			return super.accepts(item);
		}

	}
}
