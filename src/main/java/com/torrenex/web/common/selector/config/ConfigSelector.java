package com.torrenex.web.common.selector.config;

import com.torrenex.web.common.Dialogs;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;

import java.io.Serializable;

/**
 * In test mode: a button that shows the URL of the configuration download, for integration tests.
 */
public class ConfigSelector implements Serializable {

	public static final String ID = "showUrlAction";

	private final Button button = new Button("Export Settings");
	private String url;

	public ConfigSelector() {
		button.setId(ID);
		button.addClickListener(event -> Dialogs.showWarning(url));
	}

	public Component getComponent() {
		return button;
	}

	public void setItems(String url) {
		this.url = url;
	}
}
