/*
 * Opens each small test UI through the shared open helper and checks its layout by child position,
 * so every test depends on the order in which its UI adds components. Two different UIs share the
 * tree-table check in changeRenamesTheRootOfFiftyRows.
 */
package com.torrenex.web.application.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.torrenex.web.UiTest;
import com.torrenex.web.application.sparkline.SparklineDemoUI;
import com.vaadin.ui.Button;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.HtmlTreeTable;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.Table;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import org.junit.Test;

public class TestUisTest extends UiTest {

	@Test
	public void checkBoxTestShowsAnEnabledAndADisabledCheckBox() {
		VerticalLayout layout = (VerticalLayout) open(new CheckBoxTest()).getContent();
		assertEquals(2, layout.getComponentCount());
		assertFalse(((CheckBox) layout.getComponent(1)).isEnabled());
	}

	@Test
	public void tabSheetTestShowsThreeTabs() {
		VerticalLayout layout = (VerticalLayout) open(new TabSheetTest()).getContent();
		TabSheet tabSheet = (TabSheet) ((VerticalLayout) layout.getComponent(0)).getComponent(0);
		assertEquals(3, tabSheet.getComponentCount());
	}

	@Test
	public void openWindowOpensTheNextLevel() {
		CloseShortcutRegression ui = open(new CloseShortcutRegression());
		((Button) ((VerticalLayout) ui.getContent()).getComponent(1)).click();
		// Only one window is open at this point, so the first one from the iterator is the Level 1
		// window that was just opened.
		Window level1 = ui.getWindows().iterator().next();
		assertEquals("Level 1", level1.getCaption());
		((Button) ((VerticalLayout) level1.getContent()).getComponent(1)).click();
		// The nested window is added next to Level 1 rather than replacing it, which gives two
		// windows.
		assertEquals(2, ui.getWindows().size());
	}

	@Test
	public void recreateButtonReplacesTheTable() {
		VerticalLayout layout = (VerticalLayout) open(new DelayedColumnLayoutRegression()).getContent();
		VerticalLayout tableLayout = (VerticalLayout) layout.getComponent(1);
		Table before = (Table) tableLayout.getComponent(0);
		((Button) layout.getComponent(0)).click();
		// The layout still holds one component, but it is a new Table instance.
		assertEquals(1, tableLayout.getComponentCount());
		assertNotSame(before, tableLayout.getComponent(0));
	}

	@Test
	public void sparklineDemoChangeRenamesTheRootOfFiftyRows() {
		changeRenamesTheRootOfFiftyRows(open(new SparklineDemoUI()));
	}

	@Test
	public void testApplicationChangeRenamesTheRootOfFiftyRows() {
		changeRenamesTheRootOfFiftyRows(open(new TestApplication()));
	}

	/**
	 * The first button toggles the root row's name: one click renames it and a second click
	 * restores it. Both UIs must put the button first and a tree table with 50 children under the
	 * item id root second.
	 */
	private static void changeRenamesTheRootOfFiftyRows(UI ui) {
		VerticalLayout layout = (VerticalLayout) ui.getContent();
		HtmlTreeTable table = (HtmlTreeTable) layout.getComponent(1);
		assertEquals(50, table.getChildren("root").size());
		((Button) layout.getComponent(0)).click();
		assertEquals("Root changed", table.getContainerProperty("root", "name").getValue());
		((Button) layout.getComponent(0)).click();
		assertEquals("Root", table.getContainerProperty("root", "name").getValue());
	}
}
