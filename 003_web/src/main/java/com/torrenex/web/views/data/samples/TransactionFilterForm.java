/*
 * Filter form for choosing the transaction whose samples are shown. It offers a policy type
 * dropdown, where empty means all types, and a transaction name source dropdown whose choices
 * depend on the policy type. loadTransactions asks the ConfigService for transactions using the
 * selected VM and both dropdown values. Choosing a transaction loads its tree into the
 * MethodSamplingView, using the current policy type and the parent window's time range. The policy
 * select must exist before the name source select is filled, because both the caption override and
 * refreshNameSources read its value.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.sampling.SampleTransactionNameSource;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.services.remote.ConfigService;
import com.torrenex.web.WebApplication;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.views.data.common.transactions.TransactionSelector;
import com.torrenex.web.views.data.common.transactions.TransactionSelectorForm;
import com.vaadin.data.Property;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class TransactionFilterForm extends TransactionSelectorForm {

    public static final String POLICY_EVENT_TYPE_DROPDOWN_ID = "policyEventTypeDropDown";
    public static final String NAME_SOURCE_DROPDOWN_ID = "nameSourceDropDown";
    private EnumField<PolicyEventType> policyEventTypeSelect;
    private EnumField<SampleTransactionNameSource> nameSourceSelect;
    // suppresses reloading while the name source items are rebuilt
    private boolean updating;

    public TransactionFilterForm(TransactionSelector filter) {
        super(filter);
        initComponents();
    }

    @Override
    public void initComponents() {
        policyEventTypeSelect = new EnumField<PolicyEventType>("Show samples with policy type", PolicyEventType.class);
        policyEventTypeSelect.setNullSelectionAllowed(true);
        // The empty selection appears as an "All types" item and means no policy filter.
        policyEventTypeSelect.setNullSelectionItemId("All types");
        policyEventTypeSelect.setValue(null);
        policyEventTypeSelect.setImmediate(true);
        policyEventTypeSelect.addValueChangeListener(new Property.ValueChangeListener() {

            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                // The allowed name sources depend on the policy type, so they are rebuilt before
                // the table refresh.
                refreshNameSources();
                getTransactionTable().refresh();
            }
        });
        policyEventTypeSelect.setId(POLICY_EVENT_TYPE_DROPDOWN_ID);
        nameSourceSelect = new EnumField<SampleTransactionNameSource>("Choose from transactions",
                SampleTransactionNameSource.class) {
            @Override
            public String getItemCaption(Object itemId) {
                SampleTransactionNameSource source = (SampleTransactionNameSource) itemId;
                // When a policy type is chosen, each name source shows its verbose sampled caption
                // instead of the default one.
                if (policyEventTypeSelect.getValue() != null) {
                    return source.getSampledVerbose();
                }
                return super.getItemCaption(itemId);
            }
        };
        nameSourceSelect.setImmediate(true);
        nameSourceSelect.setId(NAME_SOURCE_DROPDOWN_ID);
        // The first fill happens before the listener is added, so building the form does not
        // refresh the table.
        refreshNameSources();
        nameSourceSelect.addValueChangeListener(new Property.ValueChangeListener() {
            @Override
            public void valueChange(Property.ValueChangeEvent event) {
                if (!updating) {
                    getTransactionTable().refresh();
                }
            }
        });
        super.initComponents();
    }

    /**
     * Rebuilds the name source choices for the current policy type: no type allows the range from
     * LAST_HOUR to LAST_MONTH, NORMAL allows hour and day, and any other type also allows SAMPLED.
     * The updating flag stops the name source listener from refreshing while the items change. The
     * policy listener then refreshes the table once.
     */
    private void refreshNameSources() {
        updating = true;
        // The current value is read before the items are removed, so it can be selected again if
        // it is still allowed.
        final SampleTransactionNameSource currentValue = nameSourceSelect.getValue();
        try {
            nameSourceSelect.removeAllItems();
            PolicyEventType type = policyEventTypeSelect.getValue();
            if (type == null) {
                fillNameSources(EnumSet.range(SampleTransactionNameSource.LAST_HOUR,
                        SampleTransactionNameSource.LAST_MONTH), currentValue);
            } else if (type == PolicyEventType.NORMAL) {
                fillNameSources(EnumSet.of(SampleTransactionNameSource.LAST_HOUR, SampleTransactionNameSource.LAST_DAY),
                        currentValue);
            } else {
                fillNameSources(EnumSet.of(SampleTransactionNameSource.LAST_HOUR, SampleTransactionNameSource.LAST_DAY,
                        SampleTransactionNameSource.SAMPLED), currentValue);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * Selects the previous value again if the new set contains it. If no value is set afterwards,
     * the set's first constant in declaration order is used. For example, SAMPLED is not in the
     * NORMAL set, so it cannot be selected again. Every set passed here is non-empty, so the
     * iterator always has a first element.
     */
    private void fillNameSources(EnumSet<SampleTransactionNameSource> values, SampleTransactionNameSource currentValue) {
        for (SampleTransactionNameSource nameSource : values) {
            nameSourceSelect.addItem(nameSource);
            if (nameSource == currentValue) {
                nameSourceSelect.setValue(nameSource);
            }
        }
        if (nameSourceSelect.getValue() == null) {
            nameSourceSelect.setValue(values.iterator().next());
        }
    }

    @Override
    public Set<TransactionInfo> loadTransactions() {
        ConfigService sampleService = WebApplication.getInstance().getConfigService();
        try {
            return sampleService.getTransactions(getSelector().getView().getSelectedVm(),
                    nameSourceSelect.getValue(), policyEventTypeSelect.getValue());
        } catch (RemoteException e) {
            WebApplication.handleRemoteException(e);
            return null;
        }
    }

    @Override
    protected void addFormContent(VerticalLayout layout) {
        FormLayout form = new FormLayout();
        form.setMargin(false);
        form.addComponent(policyEventTypeSelect);
        form.addComponent(nameSourceSelect);
        layout.addComponent(form);
    }

    @Override
    public void onSelectionChanged(List<HierarchyNode> selected) {
        if (selected.size() > 0) {
            try {
                ((MethodSamplingView) getSelector().getView()).loadTransactionTree(
                        (TransactionInfo) selected.get(0).getMemento(), policyEventTypeSelect.getValue(),
                        getParentWindow().getTimeRangeSelector().getSelectedRange(), null);
            } catch (RemoteException e) {
                WebApplication.handleRemoteException(e);
            }
        }
    }
}
