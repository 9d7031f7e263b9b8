package com.torrenex.web.common.widgets;

import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

/**
 * A tab sheet whose tabs are filled when they are shown (e.g. TabContent); refresh fills the
 * selected tab anew. 003 calls it RefreshingTabSheet.
 */
@SuppressWarnings("serial")
public class StyledTabSheet extends TabSheet {

	/**
	 * Shows the selected tab anew, so that it loads its content.
	 */
	public void refresh() {
		Component selected = getSelectedTab();
		if (selected != null && selected.isAttached()) {
			selected.detach();
			selected.attach();
		}
	}
}
