/*
 * Dashboard panel that shows threshold violation statistics for one group subtree in a
 * ThresholdTreeTable, with a hint header above it. DashboardView passes a new subtree to showGroup
 * on each refresh, which repopulates the table.
 */
package com.torrenex.web.views.dashboard;

import com.torrenex.data.dashboard.Group;
import com.torrenex.data.vmdata.ThresholdIdentifier;
import com.torrenex.web.helpers.UiUtils;
import com.torrenex.web.components.HeaderLabel;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.views.data.threshold.ThresholdTreeTable;
import com.shared.data.threshold.ViolationStats;
import com.vaadin.ui.Component;
import com.vaadin.ui.CustomComponent;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

public class ThresholdPanel extends CustomComponent
{
	public static final String THRESHOLD_COMPONENT_ID = "thresholdComponent";
	private ThresholdTreeTable thresholdTable;

	public ThresholdPanel()
	{
		setSizeFull();
		setId(THRESHOLD_COMPONENT_ID);
		VerticalLayout mainLayout = new VerticalLayout();
		mainLayout.setSizeFull();
		this.thresholdTable = new ThresholdTreeTable();
		mainLayout.addComponent(createHeader());
		mainLayout.addComponent(this.thresholdTable);
		// The table takes all height below the header, since the panel itself is sized full.
		mainLayout.setExpandRatio(this.thresholdTable, 1.0f);
		setCompositionRoot(mainLayout);
	}

	private Component createHeader()
	{
		HorizontalLayout header = new HorizontalLayout();
		header.addStyleName("content-header");
		header.setWidth("100%");
		SpacerLabel.addHorizontalSpacer(header);
		UiUtils.addLabelRow(new HeaderLabel("expand tree nodes to see origins of threshold violations"), header);
		return header;
	}

	/**
	 * Replaces the table content with the given subtree's violation statistics.
	 */
	public void showGroup(Group<Map<ThresholdIdentifier, ViolationStats>> selectedTree)
	{
		this.thresholdTable.populate(selectedTree);
	}
}
