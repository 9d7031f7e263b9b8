package com.torrenex.web.common.selector.config;

import com.torrenex.web.actions.ShowUrlAction;
import com.vaadin.ui.Component;

/**
 * In test mode: 003's ShowUrlAction, whose button shows the URL of the configuration download for
 * integration tests.
 */
public class ConfigSelector extends ShowUrlAction {

	public Component getComponent() {
		return createButton();
	}

	public void setItems(String url) {
		setUrl(url);
	}
}
