package com.torrenex.web.guice;

import com.vaadin.server.ThemeResource;

/**
 * An icon of the theme that table cells show through a style, e.g. "icons/action_log_16.png" as the
 * style "action_log_16".
 */
public class IconResource extends ThemeResource {

	public IconResource(String path) {
		super(path);
	}

	public String getStyleName() {
		String name = getResourceId().substring(getResourceId().lastIndexOf('/') + 1);
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}
}
