/*
 * Informational dialog that shows the installed and new version from a VersionInfo together with
 * change log and download links. The content is a two-column grid of captions and values, and the
 * save button is hidden because there is nothing to save.
 */
package com.torrenex.web.config.admin.global;

import com.torrenex.core.DownloadUrls;
import com.torrenex.core.update.VersionInfo;
import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class UpdateAvailableDialog extends ConfigPanel {

	private VersionInfo versionInfo;

	public UpdateAvailableDialog(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		this.init();
	}

	@Override
	protected void buildContent(VerticalLayout verticalLayout) {
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(new Label("An update for torrenex is available."));
		// Starts with one row; Vaadin's GridLayout adds rows as the cursor moves past the last
		// one, so the four label pairs and two links fit.
		GridLayout gridLayout = new GridLayout(2, 1);
		gridLayout.setSpacing(true);
		gridLayout.addComponent(new Label("Installed version:"));
		gridLayout.addComponent(this.createStyledLabel(this.versionInfo.getInstalledVersion(), "version-installed"));
		gridLayout.addComponent(new Label("New version:"));
		gridLayout.addComponent(this.createStyledLabel(this.versionInfo.getNewVersion(), "version-new"));
		// space skips the left cell, so each link lines up under the version values in the right
		// column.
		gridLayout.space();
		gridLayout.addComponent(new Label("<a target=\"_blank\" href=\"" + DownloadUrls.changeLogUrl + "\">Change log</a>", ContentMode.HTML));
		gridLayout.space();
		gridLayout.addComponent(new Label("<a target=\"_blank\" href=\"" + DownloadUrls.downloadUrl + "\">Download</a>", ContentMode.HTML));
		verticalLayout.addComponent(gridLayout);
	}

	@Override
	protected void configureButtons(ButtonBar buttonBar) {
		super.configureButtons(buttonBar);
		// Hides save, leaving only the superclass's other buttons.
		buttonBar.setSaveVisible(false);
	}

	private Label createStyledLabel(String string, String string2) {
		Label label = new Label(string);
		label.addStyleName(string2);
		return label;
	}

	@Override
	protected String getTitle() {
		return "Update Available";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("update.svg", "Update Available");
	}
}
