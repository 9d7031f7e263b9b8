/*
 * A settings panel for the transactions dashboard that picks which measure gets the bar and drives
 * the sort. buildContent preselects the stored measure in an option group. apply writes the chosen
 * measure back into the dashboard settings and refreshes the view, so column widths and sort
 * follow it.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.user.viewsettings.TransactionPrimaryMeasure;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;

public class TransactionSettings2 extends ConfigPanel {
    private TransactionsView view;
    private OptionGroup measureGroup;

    public TransactionSettings2(TransactionsView view) {
        this.view = view;
        initialize();
    }
    
    @Override
    protected void buildContent(VerticalLayout layout) {
        DashboardSettings settings = view.getDashboardSettings();
        FormLayout form = new FormLayout();
        form.setMargin(new MarginInfo(true, false, true, false));
        // Offers one option per TransactionPrimaryMeasure constant, in declaration order.
        measureGroup = new OptionGroup("Primary measure", Arrays.asList(TransactionPrimaryMeasure.values()));
        measureGroup.setValue(settings.getTransactionPrimaryMeasure());
        form.addComponent(measureGroup);
        layout.addComponent(form);
    }
    
    @Override
    protected ConfigDescription createDescription() {
        return new ConfigDescription("browse.svg", "Select primary measure", "Select which column is of primary interest and should be shown with a bar chart");
    }
    
    @Override
    protected String getHeading() {
        return "Configure Transactions";
    }

    @Override
    public void apply() {
        super.apply();
        // measureGroup is created in buildContent, so apply relies on the panel content having
        // been built first.
        view.getDashboardSettings().setTransactionPrimaryMeasure((TransactionPrimaryMeasure) measureGroup.getValue());
        view.refresh();
    }
}
