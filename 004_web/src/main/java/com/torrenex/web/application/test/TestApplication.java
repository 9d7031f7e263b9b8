/*
 * Builds a sortable tree table with one root row and 50 child rows, each carrying three sparkline
 * cells filled from one fixed Sparkline component's state. A button toggles the root's name
 * between "Root" and "Root changed" and rewrites its sparkline cells, so updates to an existing
 * row can be watched.
 */
package com.torrenex.web.application.test;

import com.google.gson.Gson;
import com.torrenex.vaadin.Sparkline;
import com.vaadin.annotations.Theme;
import com.vaadin.data.Item;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Button;
import com.vaadin.ui.HtmlTreeTable;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.Arrays;

@Theme("torrenex")
@SuppressWarnings("serial")
public class TestApplication extends UI {

	public static final String SPARKLINE1_ID = "sparkline1";

	public static final String SPARKLINE2_ID = "sparkline2";

	public static final String SPARKLINE3_ID = "sparkline3";

	private static final String NAME_PROPERTY = "name";

	private boolean rootChanged;

	@Override
	protected void init(VaadinRequest request) {
		Sparkline sparklineComponent = new Sparkline(null, 100, 20, 0, Double.MIN_VALUE);
		sparklineComponent.setValues(Arrays.asList(new Integer[] { 1, 3, 5, 7, 9, 3, 6, 5, 6, 5, 5, 3, 2, 5, 7, 9, 12, 5, 2, 8, 8, 6, 4, 2, 1, 30, 30, 26, 24, 20, 22,
				10, 7, 3, 6, 7, 8, 3 }));

		HtmlTreeTable treeTable = new HtmlTreeTable();
		treeTable.setSortEnabled(true);
		// Names are strings, so sorting puts "Child 10" before "Child 2".
		treeTable.setSortContainerPropertyId(NAME_PROPERTY);
		treeTable.setMinHierarchyColumnWidth(400);
		treeTable.setSizeFull();
		treeTable.addContainerProperty(NAME_PROPERTY, String.class, "");
		// Only the name column has an expand ratio, so it alone takes the spare width.
		treeTable.setColumnExpandRatio(NAME_PROPERTY, 1);
		treeTable.addContainerProperty(SPARKLINE1_ID, String.class, "");
		treeTable.addContainerProperty(SPARKLINE2_ID, String.class, "");
		treeTable.addContainerProperty(SPARKLINE3_ID, String.class, "");
		treeTable.setPrototype(SPARKLINE1_ID, Sparkline.encode(sparklineComponent.getState()));
		treeTable.setPrototype(SPARKLINE3_ID, "AAAAAAAAAAAAAAAAAAAAAAA");

		Item root = treeTable.addItem("root");
		root.getItemProperty(NAME_PROPERTY).setValue("Root");
		updateSparklines(sparklineComponent, root);
		// Child item ids are the Integers 0 to 49, while the root's id is the String "root", which
		// setParent must match exactly.
		for (int i = 0; i < 50; i++) {
			Item child = treeTable.addItem(i);
			child.getItemProperty(NAME_PROPERTY).setValue("Child " + i);
			updateSparklines(sparklineComponent, child);
			treeTable.setParent(i, "root");
		}

		VerticalLayout layout = new VerticalLayout();
		layout.setSpacing(true);
		Button button = new Button("Change");
		button.addClickListener((Button.ClickListener & Serializable) event -> {
			// The flag starts false, so the first click writes "Root changed" and the second
			// writes "Root" again.
			rootChanged = !rootChanged;
			root.getItemProperty(NAME_PROPERTY).setValue("Root" + (rootChanged ? " changed" : ""));
			// The component's values never change, so the root's sparkline cells get the same
			// content back.
			updateSparklines(sparklineComponent, root);
		});
		layout.addComponent(button);
		layout.addComponent(treeTable);
		layout.setExpandRatio(treeTable, (float) 1);
		setContent(layout);
	}

	private void updateSparklines(Sparkline sparklineComponent, Item row) {
		// Each cell gets the component state serialized to JSON by Gson after a fixed prefix; all
		// three columns receive identical text.
		row.getItemProperty(SPARKLINE1_ID).setValue("__p#sl#" + new Gson().toJson(sparklineComponent.getState()));
		row.getItemProperty(SPARKLINE2_ID).setValue("__p#sl#" + new Gson().toJson(sparklineComponent.getState()));
		row.getItemProperty(SPARKLINE3_ID).setValue("__p#sl#" + new Gson().toJson(sparklineComponent.getState()));
	}
}
