package com.torrenex.web.application.log;

import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Label;
import com.vaadin.ui.Panel;

/**
 * Shows the filtered lines of a log model, scrollable.
 */
public class LogContentView extends Panel {

	private boolean lastScrollOdd;

	public LogContentView(LogModel model) {
		Label text = new Label(model, ContentMode.PREFORMATTED);
		text.setSizeUndefined();
		setContent(text);
		setSizeFull();
	}

	/**
	 * The browser stops at the end. The two values alternate so that each call reaches the
	 * browser, also after the user has scrolled.
	 */
	public void scrollToEnd() {
		lastScrollOdd = !lastScrollOdd;
		setScrollTop(lastScrollOdd ? Integer.MAX_VALUE : Integer.MAX_VALUE - 1);
	}
}
