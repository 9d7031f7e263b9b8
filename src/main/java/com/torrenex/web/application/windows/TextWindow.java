/*
 * Maps AbstractWindow's hooks onto other names. initialize runs init, getTitle supplies the
 * caption and createDescription the description. addContent supplies the content, which by default
 * is the inherited HTML text label.
 */
package com.torrenex.web.application.windows;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.ui.VerticalLayout;

/**
 * The text window under the names of 004's sample views.
 */
@SuppressWarnings("serial")
public abstract class TextWindow extends AbstractWindow {

	protected TextWindow(String text) {
		super(text);
	}

	protected void initialize() {
		init();
	}

	protected abstract String getTitle();

	protected abstract ConfigDescription createDescription();

	@Override
	protected String getCaption() {
		return getTitle();
	}

	@Override
	protected ConfigDescription getIconInfo() {
		return createDescription();
	}

	@Override
	protected void layoutContent(VerticalLayout layout) {
		addContent(layout);
	}

	/**
	 * An override that does not call this drops the text label.
	 */
	protected void addContent(VerticalLayout layout) {
		super.layoutContent(layout);
	}
}
