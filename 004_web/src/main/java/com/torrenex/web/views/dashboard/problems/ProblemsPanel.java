/*
 * Dashboard component whose content is the problems grid and whose config panel is
 * ProblemsConfigWindow. updateProblems turns dashboard transactions into problem items: for each
 * transaction and each selected policy event config, it adds one item when the event count exceeds
 * the absolute threshold and its share of the total count exceeds the percentage threshold.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.dashboard.DashboardTransaction;
import com.torrenex.data.user.viewsettings.ProblemPolicyEventConfig;
import com.torrenex.web.common.config.ConfigPanel;
import com.torrenex.web.views.dashboard.DashboardComponent;
import com.torrenex.web.views.dashboard.DashboardView;
import com.vaadin.ui.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProblemsPanel extends DashboardComponent  {

	public static final String PROBLEMS_ID = "problemsComponent";
	public static final String CONFIGURE_ID = "configureProblems";

	public ProblemsPanel(DashboardView parentView) {
		super(parentView);
	}
	
	@Override
	protected @NotNull String getComponentId() {
		return PROBLEMS_ID;
	}
	
	@Override
	protected @NotNull String getButtonId() {
		return CONFIGURE_ID;
	}
	
	protected @NotNull ProblemsGrid createProblemsGrid(DashboardView parentView) {
		return new ProblemsGrid(parentView);
	}

	@Override
	protected @NotNull ConfigPanel createHelpInfo() {
		return new ProblemsConfigWindow(this);
	}

	public void updateProblems(Collection<DashboardTransaction> dashboardTransactions) {

		// This cast relies on createContent returning a ProblemsGrid.
		ProblemsGrid grid = (ProblemsGrid)getContent();
		List<ProblemItem> items = new ArrayList<>();
		List<ProblemPolicyEventConfig> policyEventConfigs = getDashboardSettings().getProblemPolicyEventTypes();
		for (DashboardTransaction transaction : dashboardTransactions) {
			// Configs are checked in their saved order, so a transaction's items follow that order
			// before the grid sorts them.
			for (ProblemPolicyEventConfig config : policyEventConfigs) {
				if (config.isSelected()) {
					PolicyEventType type = config.getPolicyEventType();
					long count = transaction.getCount(type);
					long totalCount = transaction.getTotalCount();
					// both the absolute and the percentage threshold must be exceeded
					if (count > config.getAbsoluteThreshold() 
							&& totalCount > 0
							&& (100F * count / totalCount) > config.getPercentageThreshold()) {
						// E.g. with an absolute threshold of 10 and a percentage threshold of 5,
						// 12 events out of a total of 200 (6 %) qualify, but 12 out of 300 (4 %)
						// do not. Both comparisons are strict, and totalCount > 0 keeps the
						// division defined.
						items.add(new ProblemItem(grid.getBeanContainer(), transaction, type));
					}
				}
			}
		}
		// A transaction can produce one item for each selected type; the whole list replaces the
		// grid's items in a single call.
		grid.setItems(items);
	}

	@Override
	protected @NotNull Component createContent(DashboardView parentView) {
		return createProblemsGrid(parentView);
	}

}
