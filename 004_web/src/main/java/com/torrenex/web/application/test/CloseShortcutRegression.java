/*
 * Reproduces an ESC-shortcut problem with stacked modal windows: the UI and each window hold an
 * open button that adds another modal window one level deeper, and every window closes on ESC and
 * hands focus back to its parent window.
 */
package com.torrenex.web.application.test;

import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.AbstractSingleComponentContainer;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

import java.io.Serializable;

public class CloseShortcutRegression extends UI {

	@Override
	protected void init(VaadinRequest request) {
		addOpenButton(this, 0);
	}

	private Button addOpenButton(AbstractSingleComponentContainer windowOrUI, int level) {
		VerticalLayout layout = new VerticalLayout();
		layout.setMargin(true);
		layout.setSpacing(true);
		layout.addComponent(new Label("Open several modal windows, then hit ESC. This will close two windows instead of just the top-most one."));
		// The intersection cast makes the lambda Serializable, as Vaadin session state must be;
		// level + 1 numbers the next window, e.g. the UI's button at level 0 opens "Level 1".
		Button openButton = new Button("Open Window", (Button.ClickListener & Serializable) event -> openWindow(windowOrUI, level + 1));
		layout.addComponent(openButton);
		windowOrUI.setContent(layout);
		return openButton;
	}

	private void openWindow(AbstractSingleComponentContainer parent, int level) {
		Window window = new Window() {

			@Override
			public void close() {
				super.close();
				if (parent instanceof Window) {
					((Window) parent).focus();
				}
			}

		};
		window.setModal(true);
		window.setCaption("Level " + level);
		window.addCloseShortcut(KeyCode.ESCAPE);
		Button openButton = addOpenButton(window, level);
		addWindow(window);
		window.focus();
		openButton.focus();
	}

}
