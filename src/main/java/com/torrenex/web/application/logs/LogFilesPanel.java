/*
 * Shows the server's log in one log viewer that fills the panel below its header. A Refresh button
 * in the header reloads the log, and the log is also reloaded each time the panel is shown.
 * Detaching the panel closes the log file.
 */
package com.torrenex.web.application.logs;

import com.torrenex.service.log.model.LogSource;
import com.torrenex.web.application.log.SingleLogViewer;
import com.torrenex.web.application.shell.ModalPanel;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;

/**
 * The server's log files, shown by the main window in place of the data views.
 */
public class LogFilesPanel extends ModalPanel {

	public static final String refreshButtonId = "refreshLogsButton";

	private SingleLogViewer viewer;
	private Button refreshButton;

	public LogFilesPanel() {
		// viewer is only assigned in createComponents, so init must have run it before the viewer
		// is added below.
		init();
		addComponent(viewer);
		// Gives the viewer all height left over by the header.
		setExpandRatio(viewer, 1);
	}

	@Override
	protected String getTitle() {
		return "Log Files";
	}

	@Override
	protected void createComponents() {
		super.createComponents();
		viewer = new SingleLogViewer(LogSource.SERVER);
		refreshButton = new Button("Refresh", e -> viewer.refreshLogs());
		refreshButton.setId(refreshButtonId);
	}

	@Override
	protected void addButtons(HorizontalLayout headerLayout) {
		// Added before the inherited buttons, so Refresh comes first in the header.
		addButton(headerLayout, refreshButton);
		super.addButtons(headerLayout);
	}

	@Override
	public void onShow() {
		super.onShow();
		viewer.refreshLogs();
	}

	@Override
	public void detach() {
		// Closes the file before the panel leaves the UI.
		viewer.closeLogFile();
		super.detach();
	}
}
