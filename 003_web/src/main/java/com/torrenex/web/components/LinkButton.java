/*
 * Button styled as a small link by every constructor; setStyleName replaces earlier style names
 * before small-link-button is added.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Button;

public class LinkButton extends Button {

	public LinkButton() {
		super();
		applyLinkStyle();
	}

	public LinkButton(String caption) {
		super(caption);
		applyLinkStyle();
	}

	public LinkButton(String caption, ClickListener clickListener) {
		super(caption, clickListener);
		applyLinkStyle();
	}

	private void applyLinkStyle() {
		setStyleName("link");
		addStyleName("small-link-button");
	}

}
