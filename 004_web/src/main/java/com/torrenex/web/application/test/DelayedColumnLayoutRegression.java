/*
 * Reproduces a column jump in a full-size Table: the button above the table discards it and builds
 * a fresh one in the same layout, which the button caption says moves the second column.
 */
package com.torrenex.web.application.test;

import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Button;
import com.vaadin.ui.Table;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

public class DelayedColumnLayoutRegression extends UI {

	@Override
	protected void init(VaadinRequest request) {
		VerticalLayout layout = new VerticalLayout();
		layout.setSizeFull();

		VerticalLayout tableLayout = new VerticalLayout();
		tableLayout.setSizeFull();
		tableLayout.setSpacing(true);

		Button button = new Button("Click to recreate layout with contained table - second table column jumps with Vaadin 7.3");
		layout.addComponent(button);
		button.addClickListener((Button.ClickListener & Serializable) event -> {
			rebuildTable(tableLayout);
		});
		rebuildTable(tableLayout);
		layout.addComponent(tableLayout);

		// Ratio 1 gives tableLayout all the height the button leaves free.
		layout.setExpandRatio(tableLayout, 1);
		setContent(layout);
	}

	private void rebuildTable(VerticalLayout tableLayout) {
		// Clearing first keeps exactly one table in the layout; without it each click would stack
		// another table below the last.
		tableLayout.removeAllComponents();

		Table table = new Table();
		table.setSizeFull();
		table.addContainerProperty("First", String.class, "");
		table.addContainerProperty("This column jumps", String.class, "");
		tableLayout.addComponent(table);
		tableLayout.setExpandRatio(table, 1);
	}

}
