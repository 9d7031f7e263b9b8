/*
 * Provides a filter component with a drop-down of policy event types whose visibility follows a
 * split/merge view option. ViewOptionModel holds the current option and pushes changes to its
 * registered listeners. The filter registers itself as a listener in its constructor and also
 * applies the option once while building its components, so the drop-down starts in the matching
 * state. In MERGE mode the drop-down is hidden and its value is set to null.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.google.common.collect.Sets;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.web.common.filter.AbstractFilterComponent;
import com.torrenex.web.common.filter.FilterHost;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.views.data.transactionselect.SplitMergeMode;

import java.util.Set;

public class PolicyEventTypeFilter extends AbstractFilterComponent {

	/**
	 * Id given to the drop-down in initComponents.
	 */
	public static final String POLICY_EVENT_TYPE_DROP_DOWN = "policyEventTypeDropDown";

	public static interface ViewOptionSource {

		SplitMergeMode getViewOption();

		void addListener(ViewOptionListener listener);

	}

	public static interface ViewOptionListener {

		void policiesViewOptionChanged(SplitMergeMode newViewOption);

	}

	public static class ViewOptionModel implements ViewOptionSource {

		private SplitMergeMode viewOption;

		/**
		 * A HashSet keeps each listener instance once, and the order in which listeners are
		 * notified is not defined.
		 */
		private Set<ViewOptionListener> listeners = Sets.newHashSet();

		public ViewOptionModel(final SplitMergeMode initialViewOption) {
			viewOption = initialViewOption;
		}

		@Override
		public SplitMergeMode getViewOption() {
			return viewOption;
		}

		public void setViewOption(final SplitMergeMode newOption) {
			// listeners are notified before the new option is stored
			if (newOption != viewOption) {
				for (ViewOptionListener listener : listeners) {
					listener.policiesViewOptionChanged(newOption);
				}
			}
			viewOption = newOption;
		}

		@Override
		public void addListener(final ViewOptionListener listener) {
			listeners.add(listener);
		}

	}

	private EnumOptions<PolicyEventType> dropDown;

	private ViewOptionSource viewOption;

	public PolicyEventTypeFilter(final FilterHost parent, final ViewOptionSource viewOption) {
		super(parent);
		this.viewOption = viewOption;
		// onViewOptionChanged uses dropDown, which initComponents creates, so components must be
		// built before the option changes.
		viewOption.addListener(this::onViewOptionChanged);
		initFilter();
	}

	public PolicyEventType getPolicyType() {
		return dropDown.getValue();
	}

	public void setPolicyType(final PolicyEventType policyType) {
		updateSilently(() -> {
			dropDown.setValue(policyType);
		});
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		dropDown = addEnumDropDown(PolicyEventType.class);
		dropDown.setId(POLICY_EVENT_TYPE_DROP_DOWN);
		// Applies the current option once, because the listener only reacts to later changes.
		onViewOptionChanged(viewOption.getViewOption());
	}

	private void onViewOptionChanged(final SplitMergeMode newOption) {
		// Visible only in SPLIT, so any other value, null included, hides it; only MERGE also
		// clears the value.
		dropDown.setVisible(newOption == SplitMergeMode.SPLIT);
		if (newOption == SplitMergeMode.MERGE) {
			updateSilently(() -> {
				dropDown.setValue(null);
			});
		}
	}

}
