package com.torrenex.web;

import com.vaadin.ui.UI;

/**
 * The web application under the name that part 003 uses.
 */
public class AppContext extends WebContext {

	public static AppContext getInstance() {
		return (AppContext) UI.getCurrent();
	}

	public static AppContext getCurrent() {
		return getInstance();
	}

	public static AppContext get() {
		return getInstance();
	}
}
