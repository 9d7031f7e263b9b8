package com.torrenex.web.common.selector.actions;

import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.toolbar.ToolbarItem;
import com.torrenex.web.common.widgets.Icons;

/**
 * In test mode: a button that shows the URL of the selected group's download, for integration tests.
 */
public class ConfigSelector extends ToolbarItem {

	public static final String ID = "showGroupUrlAction";

	private String download;

	public ConfigSelector() {
		super("Show the URL of the export", Icons.SEARCH);
		setId(ID);
		addClickListener(event -> Dialogs.showWarning(download));
	}

	public void setDownload(String download) {
		this.download = download;
	}
}
