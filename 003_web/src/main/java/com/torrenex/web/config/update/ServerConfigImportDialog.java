/*
 * Upload dialog for a server configuration file. The ExportImportPanel passed in goes to
 * UploadDialog as the handler for the uploaded file, and the layout is built only after that
 * handler is set.
 */
package com.torrenex.web.config.update;

import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.upload.UploadDialog;

public class ServerConfigImportDialog extends UploadDialog {
	
	public ServerConfigImportDialog(ExportImportPanel exportImportPanel) {
		super(exportImportPanel);
		buildLayout();
	}

	@Override
	protected String getTitle () {
		return "Import Server Configuration";
	}

	@Override
	protected DialogHeader getHeader () {
		return new DialogHeader("import_48.png", "Upload XML file for import", "You can import a previously exported server configuration, either from this torrenex server "
				+ "or from another torrenex server. All currently defined settings will be overwritten, except for the current user.");
	}
}
