package com.torrenex.web.common.dialog;

import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

/**
 * A modal window with the title that the subclass gives.
 */
public abstract class BaseDialog extends Window {

	protected abstract String title();

	public void init() {
		setCaption(title());
		setModal(true);
		center();
	}

	public void open() {
		UI.getCurrent().addWindow(this);
	}

	/**
	 * Closes the window as its close button would, then goes on with the next step.
	 */
	public void clickClose(Runnable next) {
		close();
		next.run();
	}
}
