/*
 * Shows the dashboard's problems card, whose content is a ProblemsGrid and whose configure button
 * opens a ProblemsConfigWindow. updateProblems rebuilds the grid's rows from a batch of
 * transactions. Each transaction yields one item for every selected event type whose count passes
 * that type's thresholds.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.user.viewsettings.ProblemPolicyEventConfig;
import com.torrenex.web.common.config.ConfigurationWindow;
import com.torrenex.web.views.dashboard.DashboardComponent;
import com.torrenex.web.views.dashboard.DashboardPage;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProblemsComponent extends DashboardComponent {
    public static final String PROBLEMS_COMPONENT_ID = "problemsComponent";
    public static final String CONFIGURE_PROBLEMS_ID = "configureProblems";

    public ProblemsComponent(DashboardPage page) {
        super(page);
    }

    @NotNull
    @Override
    protected String getComponentId() {
        return PROBLEMS_COMPONENT_ID;
    }

    @NotNull
    @Override
    protected String getConfigureButtonId() {
        return CONFIGURE_PROBLEMS_ID;
    }

    @NotNull
    @Override
    protected Component createContent(DashboardPage page) {
        return createProblemsGrid(page);
    }

    @NotNull
    protected ProblemsGrid createProblemsGrid(DashboardPage page) {
        return new ProblemsGrid(page);
    }

    @NotNull
    @Override
    protected ConfigurationWindow createConfigWindow() {
        return new ProblemsConfigWindow(this);
    }

    public void updateProblems(Collection<DashboardTransaction> transactions) {
        // The cast holds because createContent returns the grid made by createProblemsGrid.
        ProblemsGrid grid = (ProblemsGrid) getContentComponent();
        List<ProblemItem> items = new ArrayList<>();
        List<ProblemPolicyEventConfig> typesToShow = getDashboardSettings().getProblemPolicyEventTypes();
        for (DashboardTransaction transaction : transactions) {
            for (ProblemPolicyEventConfig config : typesToShow) {
                if (!config.isSelected()) {
                    continue;
                }
                PolicyEventType type = config.getPolicyEventType();
                // Both limits are strict: with thresholds 10 and 5, a count of 12 out of 200 calls
                // (6 %) is added, while 12 out of 300 (4 %) or exactly 10 is not.
                long count = transaction.getCount(type);
                long transactionCount = transaction.getTotalCount();
                // A problem must exceed both the absolute and the percentage threshold
                if (count > config.getAbsoluteThreshold() && transactionCount > 0 &&
                        100F * count / transactionCount > config.getPercentageThreshold()) {
                    items.add(new ProblemItem(grid.getProblemsDataProvider(), transaction, type));
                }
            }
        }
        // All rows are replaced at once, even when the list is empty.
        grid.updateOverlay(items);
    }
}
