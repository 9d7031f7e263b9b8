/*
 * Shows problem items in a grid with an HTML-rendered name column and a bar column for the count,
 * sorted by count in descending order. Every row and column acts as a link: clicking a row opens
 * the call tree view, filtered by the item's transaction name and policy event type, over the
 * parent view's selected range. An empty item list adds the ok-overlay style name.
 */
package com.torrenex.web.views.dashboard.problems;

import com.torrenex.vaadin.HorizontalBarRenderer;
import com.torrenex.web.common.widgets.BeanGrid;
import com.torrenex.web.views.ViewNavigator;
import com.torrenex.web.views.data.calltree.CallTreeView;
import com.torrenex.web.views.dashboard.DashboardView;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.data.sort.SortDirection;
import com.vaadin.ui.Grid;
import com.vaadin.ui.renderers.HtmlRenderer;

import java.io.Serializable;
import java.util.List;

public class ProblemsGrid extends BeanGrid<ProblemItem, ProblemItemContainer> {

	private static final String GRID_ID = "problemsGrid";
	
	private DashboardView parentView;

	public ProblemsGrid(DashboardView parentView) {
		// The grid creates its own item container; ProblemsPanel passes that container to each
		// ProblemItem through getBeanContainer.
		super(new ProblemItemContainer());
		this.parentView = parentView;
		configure();
	}

	@Override
	protected String getGridId() {
		return GRID_ID;
	}

	@Override
	protected void defineColumns() {
		Grid.Column column = getColumn("name");
		column.setHeaderCaption("Problem").setExpandRatio(1).setRenderer(new HtmlRenderer());
		column = getColumn(ProblemItem.COUNT_PROPERTY);
		column.setHeaderCaption("Count").setWidth(260).setRenderer(new HorizontalBarRenderer());
		// The initial sort puts the count column in descending order.
		sort(ProblemItem.COUNT_PROPERTY, SortDirection.DESCENDING);
	}
	
	@Override
	protected void configure() {
		super.configure();
		setCellDescriptionGenerator((Grid.CellDescriptionGenerator & Serializable)cell -> 
			"Click to show the call tree, filtered for this policy violation and transaction name");
		addItemClickListener((ItemClickEvent.ItemClickListener & Serializable)e -> {
			ProblemItem item = (ProblemItem)e.getItemId();
			// Uses the parent view's selected range at click time, not the range in effect when
			// the items were built.
			ViewNavigator.fromComponent(this).showPolicyEvent(CallTreeView.class, parentView.getSelectedRange().getTransactionTreeInterval(), 
					item.getDisplayName(), item.getPolicyEventType());
		});
	}

	@Override
	protected boolean hasLinkRows() {
		return true;
	}
	
	@Override
	protected boolean isLinkColumn(Object columnId) {
		return true;
	}
	
	@Override
	public void setItems(List<ProblemItem> items) {
		super.setItems(items);
		// The style is toggled on every set, so it is removed again once problems appear.
		if (items.size() == 0) {
			addStyleName("ok-overlay");
		}
		else {
			removeStyleName("ok-overlay");
		}
	}
	
	@Override
	protected boolean shouldRefreshOnSet() {
		return true;
	}

	@Override
	protected boolean isNoSelect() {
		return true;
	}

}
