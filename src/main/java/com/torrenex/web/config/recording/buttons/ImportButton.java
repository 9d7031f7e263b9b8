/*
 * Puts a toolbar button that opens an upload page for group configurations, and passes the upload
 * to the handler given in the constructor.
 */
package com.torrenex.web.config.recording.buttons;

import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.toolbar.ToolbarItem;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.upload.UploadHandler;
import com.torrenex.web.upload.UploadPage;

/**
 * Opens the upload of an XML file with group configurations, which the handler imports.
 */
public class ImportButton extends ToolbarItem {

	public static final String ID = "importGroupsButton";

	public ImportButton(UploadHandler handler) {
		super("Import group configurations from an XML file", Icons.UPLOAD);
		setId(ID);
		// Each click builds and opens a fresh upload page; init() runs in the anonymous class's
		// initializer, after the UploadPage constructor has finished, so the title and description
		// overrides are in place.
		addClickListener(event -> new UploadPage(handler) {
			{
				init();
			}

			@Override
			protected String getTitle() {
				return "Import Group Configurations";
			}

			@Override
			protected ConfigDescription getDescription() {
				return new ConfigDescription("import.svg", "Upload XML file for import",
						"Group configurations with the same name are replaced by the imported ones.");
			}
		}.open());
	}
}
