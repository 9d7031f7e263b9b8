/*
 * CSS layout tagged as a table cell; nowrap adds a further style and returns the cell for
 * chaining.
 */
package com.torrenex.web.components;

import com.vaadin.ui.CssLayout;

public class TableCell extends CssLayout {

	public TableCell() {
		setStyleName("table-cell");
	}

	public TableCell nowrap() {
		addStyleName("nowrap");
		return this;
	}

}
