/*
 * Shows a modal window that a subclass sets up by calling init. init reads the caption and the
 * description from the subclass, then stacks the description, the content from layoutContent and a
 * Close button. open adds the window to the current UI.
 */
package com.torrenex.web.application.windows;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;

/**
 * A modal window that shows a text below its header, with a Close button. Subclasses call init
 * when they are set up.
 */
@SuppressWarnings("serial")
public abstract class AbstractWindow implements Serializable {

	public static final String TEXT_ID = "windowText";

	private final String text;
	private final Window window = new Window();

	protected AbstractWindow(String text) {
		this.text = text;
	}

	protected abstract String getCaption();

	protected abstract ConfigDescription getIconInfo();

	protected void init() {
		window.setCaption(getCaption());
		window.setModal(true);
		window.setWidth("40em");
		// The description is the first row of the layout.
		VerticalLayout layout = new VerticalLayout(getIconInfo());
		layout.setMargin(true);
		layout.setSpacing(true);
		// Overridable hook; whatever it adds sits between the description and the Close button.
		layoutContent(layout);
		layout.addComponent(new Button("Close", event -> window.close()));
		window.setContent(layout);
	}

	/**
	 * Adds the text.
	 */
	protected void layoutContent(VerticalLayout layout) {
		// The text is rendered as HTML, so markup in it takes effect.
		Label label = new Label(text, ContentMode.HTML);
		// The fixed id lets the text label be found by id.
		label.setId(TEXT_ID);
		layout.addComponent(label);
	}

	public void open() {
		// Every call adds the same window object to the current UI.
		UI.getCurrent().addWindow(window);
	}
}
