package com.torrenex.web.config.recording.buttons;

import com.torrenex.web.common.toolbar.ToolbarItem;
import com.torrenex.web.common.widgets.Icons;

/**
 * Downloads the selected group configuration with the groups below it as an XML file.
 */
public class ExportButton extends ToolbarItem {

	public static final String ID = "exportGroupsButton";

	public ExportButton() {
		super("Export the selected group configuration as XML", Icons.DOWNLOAD);
		setId(ID);
		setEnabled(false);
	}
}
