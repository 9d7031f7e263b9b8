/*
 * Standalone Vaadin UI that shows sparklines inside a tree table. One Sparkline is built from a
 * fixed list of numbers, and its state is serialized to JSON with a marker prefix. That string is
 * written into three string columns of a root row and of its 50 child rows. A Change button
 * toggles a flag and rewrites the root row's name and sparkline cells, which exercises an update
 * of an existing row.
 */
package com.torrenex.web.application.sparkline;

import com.google.gson.Gson;
import com.torrenex.vaadin.Sparkline;
import com.vaadin.annotations.Theme;
import com.vaadin.data.Item;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.Button;
import com.vaadin.ui.HtmlTreeTable;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.Arrays;

@Theme("torrenex")
public class SparklineDemoUI extends UI {

	public static final String SPARKLINE1_COLUMN = "sparkline1";
	public static final String SPARKLINE2_COLUMN = "sparkline2";
	public static final String SPARKLINE3_COLUMN = "sparkline3";
	private static final String NAME_COLUMN = "name";
	
	/**
	 * Flipped by each click on Change; decides whether the root row's name carries the " changed"
	 * suffix.
	 */
	private boolean changed;
	
	@Override
	protected void init(VaadinRequest request) {
		Sparkline sparkline = new Sparkline(null, 100, 20, 0, Double.MIN_VALUE);
		sparkline.setValues(Arrays.asList(1, 3, 5, 7, 9,  3, 6, 5, 6, 5, 5, 3, 2, 5, 7, 9,  12, 5, 2, 8, 8, 6, 4, 2, 1,  30, 30, 26, 24, 20, 22, 10, 7, 3, 6, 7, 8, 3));
		final HtmlTreeTable table = new HtmlTreeTable();
		table.setSortEnabled(true);
		table.setSortContainerPropertyId(NAME_COLUMN);
		table.setMinHierarchyColumnWidth(400);
		table.setSizeFull();
		table.addContainerProperty(NAME_COLUMN, String.class, "");
		table.setColumnExpandRatio(NAME_COLUMN, 1);
		table.addContainerProperty(SPARKLINE1_COLUMN, String.class, "");
		table.addContainerProperty(SPARKLINE2_COLUMN, String.class, "");
		table.addContainerProperty(SPARKLINE3_COLUMN, String.class, "");
		// Column 1 gets the encoded sparkline state as its prototype and column 3 a fixed string;
		// column 2 gets no prototype.
		table.setPrototype(SPARKLINE1_COLUMN, Sparkline.encode(sparkline.getState()));
		table.setPrototype(SPARKLINE3_COLUMN, "AAAAAAAAAAAAAAAAAAAAAAA");
		// The item id "root" is used by setParent in the loop below, so this row must exist before
		// the children are attached.
		final Item rootItem = table.addItem("root");
		rootItem.getItemProperty(NAME_COLUMN).setValue("Root");
		fillSparklines(sparkline, rootItem);
		// Children get Integer ids 0 to 49, which cannot clash with the String id "root". Each
		// child has its cells filled and is then placed under the root row.
		for (int i = 0; i < 50; i++) {
			Item item = table.addItem(i);
			item.getItemProperty(NAME_COLUMN).setValue("Child " + i);
			fillSparklines(sparkline, item);
			table.setParent(i, "root");
		}
		VerticalLayout layout = new VerticalLayout();
		layout.setSpacing(true);
		Button button = new Button("Change");
		button.addClickListener(new Button.ClickListener() {
			public void buttonClick(Button.ClickEvent event) {
				// Flipping the flag makes clicks alternate the name between "Root" and "Root
				// changed".
				changed = !changed;
				rootItem.getItemProperty(NAME_COLUMN).setValue("Root" + (changed ? " changed" : ""));
				// The sparkline's values are never altered, so the three cells get the same JSON
				// again; only the name differs between clicks.
				fillSparklines(sparkline, rootItem);
			}
		});
		layout.addComponent(button);
		layout.addComponent(table);
		layout.setExpandRatio(table, 1);
		setContent(layout);
	}
	
	private void fillSparklines(Sparkline sparkline, Item item) {
		// Each cell holds the marker prefix followed by the JSON of the sparkline state. All three
		// columns get identical text, and a new Gson instance is created for each cell.
		item.getItemProperty(SPARKLINE1_COLUMN).setValue("__p#sl#" + new Gson().toJson(sparkline.getState()));
		item.getItemProperty(SPARKLINE2_COLUMN).setValue("__p#sl#" + new Gson().toJson(sparkline.getState()));
		item.getItemProperty(SPARKLINE3_COLUMN).setValue("__p#sl#" + new Gson().toJson(sparkline.getState()));
	}
}
