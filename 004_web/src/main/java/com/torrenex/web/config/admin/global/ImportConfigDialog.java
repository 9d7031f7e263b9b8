/*
 * Upload dialog for importing a server configuration; the uploaded file is handed to the
 * ExportImportTab given here, which acts as the upload handler and parses it.
 */
package com.torrenex.web.config.admin.global;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.upload.UploadPage;

public class ImportConfigDialog extends UploadPage {

	public ImportConfigDialog(ExportImportTab exportImportTab) {
		// init is called only after the handler has been passed to the superclass.
		super(exportImportTab);
		this.init();
	}

	@Override
	protected String getTitle() {
		return "Import Server Configuration";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("import.svg", "Upload XML file for import", "You can import a previously exported server configuration, either from this torrenex server or from another torrenex server. All currently defined settings will be overwritten, except for the current user.");
	}
}
