package com.torrenex.web;

import com.vaadin.ui.UI;

/**
 * The web application under the name that part 001 uses.
 */
public class WebContext extends WebApplication {

	public static WebContext get() {
		return (WebContext) UI.getCurrent();
	}

	public static WebContext current() {
		return get();
	}
}
