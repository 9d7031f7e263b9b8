/*
 * Dialog that lets the user choose which transaction measure is primary on the dashboard.
 * createContent reads the current choice from the view's dashboard settings into a radio group. On
 * OK the chosen value is written back to those settings, and the view is refreshed so the grid
 * re-applies column widths and sorting.
 */
package com.torrenex.web.views.dashboard.transactions;

import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.user.viewsettings.TransactionPrimaryMeasure;
import com.torrenex.web.common.dialog.ConfigurationWindow;
import com.torrenex.web.common.dialog.HelpInfo;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.RadioButtonGroup;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;

public class DashboardTransactionConfig extends ConfigurationWindow {

    private DashboardTransactionView view;

    private RadioButtonGroup<TransactionPrimaryMeasure> measureSelector;

    public DashboardTransactionConfig(DashboardTransactionView view) {

        // The view is stored before buildWindow is called, because createContent reads the
        // settings through it.
        this.view = view;

        buildWindow();
    }

    @Override
    protected void createContent(VerticalLayout mainContentLayout) {

        DashboardSettings settings = view.getDashboardSettings();

        FormLayout layout = new FormLayout();
        layout.setMargin(new MarginInfo(true, false, true, false));

        // Offers every TransactionPrimaryMeasure value in declaration order and preselects the
        // stored one.
        measureSelector = new RadioButtonGroup<>(
                "Primary measure", Arrays.asList(TransactionPrimaryMeasure.values()));
        measureSelector.setValue(settings.getTransactionPrimaryMeasure());
        layout.addComponent(measureSelector);

        mainContentLayout.addComponent(layout);
    }

    @Override
    protected HelpInfo getHelpInfo() {
        return new HelpInfo("browse.svg",
                "Select primary measure",
                "Select which column is of primary interest and should be shown with a bar chart");
    }

    @Override
    protected String getTitle() {
        return "Configure Transactions";
    }

    @Override
    public void okPressed() {

        // The base OK handling runs first. The new measure is then saved before refresh, because
        // refresh leads to applyPrimaryMeasure, which reads the measure from the settings when it
        // runs.
        super.okPressed();

        view.getDashboardSettings()
            .setTransactionPrimaryMeasure(measureSelector.getValue());

        view.refresh();
    }
}
