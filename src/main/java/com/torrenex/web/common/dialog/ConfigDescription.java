package com.torrenex.web.common.dialog;

import com.torrenex.web.dialog.DialogHeader;

/**
 * The header of a dialog: an icon from the theme's icons folder, a title and an optional
 * description below it.
 */
public class ConfigDescription extends DialogHeader {

	public ConfigDescription(String icon, String title) {
		super(icon, title);
	}

	public ConfigDescription(String icon, String title, String description) {
		super(icon, title, description);
	}
}
