package com.torrenex.web;

import com.vaadin.ui.UI;

/**
 * The web application under the name that part 002 uses. It is the UI class that the servlet
 * serves, so that every name of the application reaches the same object.
 */
public class TorrenexApp extends AppContext {

	public static TorrenexApp App() {
		return (TorrenexApp) UI.getCurrent();
	}

	public static TorrenexApp current() {
		return App();
	}

	public static TorrenexApp getCurrent() {
		return App();
	}

	public static TorrenexApp getInstance() {
		return App();
	}
}
