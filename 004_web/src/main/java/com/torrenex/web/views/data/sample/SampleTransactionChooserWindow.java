/*
 * Transaction list for sample data, filtered by a policy event type and a transaction name source
 * that the agent service uses to fetch the transactions. The name sources on offer depend on the
 * chosen type, so a type change rebuilds them before the owner refreshes. Picking a transaction
 * sends it to the SampleViewModel with the chosen type and the model's selected time. The updating
 * flag stops refreshes while the name source drop-down is rebuilt.
 */
package com.torrenex.web.views.data.sample;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.sampling.SampleTransactionNameSource;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.server.api.AgentService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.common.widgets.EnumOptions;
import com.torrenex.web.views.data.common.transaction.TransactionChooser;
import com.torrenex.web.views.data.common.transaction.TransactionList;
import com.vaadin.data.Property;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("serial")
public class SampleTransactionChooserWindow extends TransactionList {
	public static final String POLICY_EVENT_TYPE_DROP_DOWN_ID = "policyEventTypeDropDown";
	public static final String NAME_SOURCE_DROP_DOWN_ID = "nameSourceDropDown";

	private EnumOptions<PolicyEventType> policyEventTypeDropDown;
	private EnumOptions<SampleTransactionNameSource> nameSourceDropDown;
	private boolean updating;

	public SampleTransactionChooserWindow(TransactionChooser chooser) {
		super(chooser);
		postConstruct();
	}

	@Override
	public void postConstruct() {
		policyEventTypeDropDown = new EnumOptions<>("Show samples with policy type", PolicyEventType.class);
		policyEventTypeDropDown.setNullSelectionAllowed(true);
		policyEventTypeDropDown.setNullSelectionItemId("All types");
		// Null stands for all types, shown with the caption set just above, and is the starting
		// value.
		policyEventTypeDropDown.setValue(null);
		policyEventTypeDropDown.setImmediate(true);
		policyEventTypeDropDown.addValueChangeListener(
				(Property.ValueChangeListener & Serializable) this::onPolicyTypeChanged);
		policyEventTypeDropDown.setId(POLICY_EVENT_TYPE_DROP_DOWN_ID);
		nameSourceDropDown = new EnumOptions<SampleTransactionNameSource>("Choose from transactions",
				SampleTransactionNameSource.class) {

			@Override
			public String getItemCaption(Object itemId) {
				SampleTransactionNameSource transactionSource = (SampleTransactionNameSource) itemId;
				if (policyEventTypeDropDown.getValue() != null) {
					return transactionSource.getSampledVerbose();
				}
				return super.getItemCaption(itemId);
			}
		};
		nameSourceDropDown.setImmediate(true);
		nameSourceDropDown.setId(NAME_SOURCE_DROP_DOWN_ID);
		// Filled before the listener is attached, so the first default value does not trigger an
		// owner refresh.
		refreshNameSources();
		nameSourceDropDown.addValueChangeListener(
				(Property.ValueChangeListener & Serializable) this::onNameSourceChanged);
		super.postConstruct();
	}

	/**
	 * Rebuilds the options for the current type. All types offer the range LAST_HOUR to
	 * LAST_MONTH, NORMAL offers LAST_HOUR and LAST_DAY, and any other type also offers SAMPLED.
	 */
	private void refreshNameSources() {
		updating = true;
		// Captured before the items are removed, so the old choice can be restored if the new set
		// still offers it.
		SampleTransactionNameSource lastValue = nameSourceDropDown.getValue();
		try {
			nameSourceDropDown.removeAllItems();
			PolicyEventType eventType = policyEventTypeDropDown.getValue();
			EnumSet<SampleTransactionNameSource> nameSources;
			if (eventType == null) {
				nameSources = EnumSet.range(SampleTransactionNameSource.LAST_HOUR,
						SampleTransactionNameSource.LAST_MONTH);
				populateNameSources(nameSources, lastValue);
			} else if (eventType == PolicyEventType.NORMAL) {
				nameSources = EnumSet.of(SampleTransactionNameSource.LAST_HOUR, SampleTransactionNameSource.LAST_DAY);
				populateNameSources(nameSources, lastValue);
			} else {
				nameSources = EnumSet.of(SampleTransactionNameSource.LAST_HOUR, SampleTransactionNameSource.LAST_DAY,
						SampleTransactionNameSource.SAMPLED);
				populateNameSources(nameSources, lastValue);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * If no offered item matched the previous choice and the drop-down holds no value, the first
	 * element in enum declaration order is chosen. The set is never empty here, so next() always
	 * has an element.
	 */
	private void populateNameSources(EnumSet<SampleTransactionNameSource> nameSources, SampleTransactionNameSource lastValue) {
		for (SampleTransactionNameSource transactionNameSource : nameSources) {
			nameSourceDropDown.addItem(transactionNameSource);
			if (transactionNameSource == lastValue) {
				nameSourceDropDown.setValue(transactionNameSource);
			}
		}
		if (nameSourceDropDown.getValue() == null) {
			nameSourceDropDown.setValue(nameSources.iterator()
					.next());
		}
	}

	@Override
	public Set<TransactionInfo> getTransactions() {
		AgentService service = WebApplication.getInstance().getAgentService();
		try {
			return service.getTransactions(getChooser().getEnvironment()
					.getSelectedVm(), nameSourceDropDown.getValue(), policyEventTypeDropDown.getValue());
		} catch (RemoteException e) {
			WebApplication.handleException(e);
			return null;
		}
	}

	@Override
	protected void addFilters(VerticalLayout layout) {
		FormLayout sampleLayout = new FormLayout();
		sampleLayout.setMargin(false);
		sampleLayout.addComponent(policyEventTypeDropDown);
		sampleLayout.addComponent(nameSourceDropDown);
		layout.addComponent(sampleLayout);
	}

	@Override
	public void selectionPerformed(List<MethodItem> selectedItems) {
		// Only the first selected item is used, and an empty selection is ignored. The chooser's
		// environment must be a SampleViewModel, or the casts fail.
		if (selectedItems.size() > 0) {
			try {
				((SampleViewModel) getChooser().getEnvironment()).selectTransaction(
						(TransactionInfo) selectedItems.get(0)
								.getValue(),
						policyEventTypeDropDown.getValue(), ((SampleViewModel) getChooser().getEnvironment()).getSelectedTime(), null);
			} catch (RemoteException e) {
				WebApplication.handleException(e);
			}

		}
	}

	@SuppressWarnings("unused")
	private void onNameSourceChanged(Property.ValueChangeEvent event) {
		// Ignores value changes caused by refreshNameSources itself.
		if (!updating) {
			getOwner().refresh();
		}
	}

	/**
	 * The name sources are rebuilt before the owner refreshes, so the refresh uses a name source
	 * that the new type offers. Value changes during the rebuild do not refresh again.
	 */
	@SuppressWarnings("unused")
	private void onPolicyTypeChanged(Property.ValueChangeEvent event) {
		refreshNameSources();
		getOwner().refresh();
	}

}
