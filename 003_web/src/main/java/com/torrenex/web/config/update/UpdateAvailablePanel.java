/*
 * Informational dialog saying that a newer release exists. It shows the installed and new versions
 * from an AvailableUpdate, with links to the change log and the download page, and offers only an
 * OK button.
 */
package com.torrenex.web.config.update;

import com.torrenex.common.Links;
import com.torrenex.core.update.AvailableUpdate;
import com.torrenex.web.dialog.ButtonBox;
import com.torrenex.web.dialog.ButtonDialog;
import com.torrenex.web.dialog.DialogHeader;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class UpdateAvailablePanel extends ButtonDialog {
	private AvailableUpdate updateInfo;

	public UpdateAvailablePanel (AvailableUpdate updateInfo) {
		this.updateInfo = updateInfo;
		buildLayout();
	}
	
	@Override
	protected void buildContent(VerticalLayout verticalLayout) {
		verticalLayout.setSpacing(true);
		verticalLayout.addComponent(new Label("An update for torrenex is available."));
		// Two columns and one starting row; rows are appended as components are added, giving
		// label and value pairs row by row.
		GridLayout gridLayout = new GridLayout(2, 1);
		gridLayout.setSpacing(true);
		gridLayout.addComponent(new Label("Installed version:"));
		// Each version label gets its own style name, so the theme can format the two versions
		// differently.
		gridLayout.addComponent(createVersionLabel(updateInfo.getInstalledVersion(), "version-installed"));
		gridLayout.addComponent(new Label("New version:"));
		gridLayout.addComponent(createVersionLabel(updateInfo.getNewVersion(), "version-new"));
		// space() leaves the left cell empty, so each link lines up in the value column under the
		// versions.
		gridLayout.space();
		gridLayout.addComponent(new Label("<a target=\"_blank\" href=\"" + Links.CHANGE_LOG_URL + "\">Change log</a>", ContentMode.HTML));
		gridLayout.space();
		gridLayout.addComponent(new Label("<a target=\"_blank\" href=\"" + Links.DOWNLOAD_URL + "\">Download</a>", ContentMode.HTML));
		verticalLayout.addComponent(gridLayout);
	}
	
	@Override
	protected void configureButtons (ButtonBox buttonBox) {
		super.configureButtons(buttonBox);
		// The cancel button is hidden because there is nothing to cancel.
		buttonBox.setShowCancel(false);
	}
	
	private Label createVersionLabel (String text, String styleName) {
		Label result = new Label(text);
		result.addStyleName(styleName);
		return result;
	}
	@Override
	protected String getTitle() {
		return "Update Available";
	}
	
	@Override
	protected DialogHeader getHeader () {
		return new DialogHeader("update_48.png", "Update Available");
	}
}
