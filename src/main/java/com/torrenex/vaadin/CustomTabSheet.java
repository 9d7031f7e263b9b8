package com.torrenex.vaadin;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

/**
 * A tab sheet that loads a tab before it goes on with what needs the tab's content.
 */
public class CustomTabSheet extends TabSheet {

	/**
	 * Selects the tab, which builds its content on the screen.
	 */
	public void loadTabSheet(Component tab) {
		setSelectedTab(tab);
	}

	/**
	 * Selects the tab and then runs the command, which can rely on the tab's content.
	 */
	public void loadTabSheetAndExecute(Component tab, Runnable command) {
		loadTabSheet(tab);
		command.run();
	}
}
