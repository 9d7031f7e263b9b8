/*
 * Lists the problem items with a name column rendered as HTML and a bar column sorted descending.
 * It holds the shared ProblemsDataProvider that each ProblemItem uses to scale its bar. Clicking a
 * row opens the transaction tree view for that item's transaction name and event type, using the
 * owning page's tree interval. An empty update adds the "ok-overlay" style.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.vaadin.HorizontalBarRenderer;
import com.torrenex.web.common.grid.AbstractGrid;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.dashboard.DashboardPage;
import com.torrenex.web.views.data.calltree.TransactionTreeView;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.HtmlRenderer;

import java.util.List;

public class ProblemsGrid extends AbstractGrid<ProblemItem> {
    private static final String PROBLEMS_GRID_ID = "problemsGrid";
    private DashboardPage owner;

    public ProblemsGrid(DashboardPage owner) {
        super(new ProblemsDataProvider());
        this.owner = owner;
        // postConstruct runs after owner is set, since the click listener it registers reads owner
        // at click time.
        postConstruct();
    }

    public ProblemsDataProvider getProblemsDataProvider() {
        // The cast holds because the constructor always passes a ProblemsDataProvider to the
        // parent.
        return (ProblemsDataProvider) super.getDataProvider();
    }

    @Override
    protected String getGridId() {
        return PROBLEMS_GRID_ID;
    }

    @Override
    protected void addColumns() {
        addColumn(i -> i.getName()).setCaption("Problem").setExpandRatio(1)
                .setRenderer(new HtmlRenderer());
        // The bar column is the initial sort, descending, so the row with the largest count or
        // share comes first.
        sort(addColumn(x -> x.getHorizontalBarState()).setCaption("Count")
                .setWidth(260).setRenderer(new HorizontalBarRenderer()),
                SortDirection.DESCENDING);
    }

    @Override
    protected void postConstruct() {
        super.postConstruct();
        setDescriptionGenerator(i -> "Click to show the call tree, filtered for this policy violation and transaction name");
        addItemClickListener(click -> {
            ProblemItem item = click.getItem();
            ViewNavigator.get(this).navigateTo(
                    TransactionTreeView.class, owner.getSettings().getTransactionTreeInterval(),
                    item.getTransactionName(), item.getPolicyEventType());
        });
    }

    @Override
    protected boolean isSortable() {
        return true;
    }

    @Override
    protected boolean isColumnVisible(Grid.Column column) {
        return true;
    }

    @Override
    protected boolean isEmptyStateEnabled() {
        return true;
    }

    @Override
    public void updateOverlay(List<ProblemItem> items) {
        super.updateOverlay(items);
        // The style is removed again once items arrive, so it only marks an empty result.
        if (items.size() == 0) {
            addStyleName("ok-overlay");
        } else {
            removeStyleName("ok-overlay");
        }
    }
}
