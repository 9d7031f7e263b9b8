/*
 * Lays out the main header above a content switcher that fills the remaining height. showView
 * records the requested view type, and refreshView builds a brand-new panel for it, so the state
 * of a previously shown panel is not reused. The header controls are disabled while a modal panel
 * is showing. navigateBack forwards a history target only while the data view is current.
 */
package com.torrenex.web.application.shell;

import com.torrenex.web.application.logs.LogFilesPanel;
import com.torrenex.web.application.main.ContentPanel;
import com.torrenex.web.application.main.WelcomePanel;
import com.torrenex.web.common.widgets.BasicVerticalLayout;
import com.torrenex.web.common.widgets.ContentSwitcher;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.config.recording.RecordingOptionsView;
import com.torrenex.web.views.ViewPanel;
import com.vaadin.server.Responsive;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

public class MainWindow extends BasicVerticalLayout {
	
	private MainHeader header;
	private ContentSwitcher<ContentPanel> content;
	private ViewType currentView = ViewType.WELCOME;
	
	public MainWindow() {
		setSizeFull();
		addStyleName("main-window");
		Responsive.makeResponsive(new Component[]{ this });

		header = new MainHeader();
		setSizeFull();
		addComponent(header);

		content = new ContentSwitcher<>();
		addComponent(content);
		// An expand ratio of 1 gives the content area all height left after the header.
		setExpandRatio(content, 1);
	}
	
	public MainHeader getHeader() {
		return header;
	}

	public void showView(ViewType view) {
		currentView = view;
		refreshView();
	}

	public ContentPanel getContent() {
		return content.getCurrent();
	}
	
	public void refreshView() {
		// A fresh panel instance is created on every refresh, even for the same view type.
		ContentPanel panel = createView();
		content.show(panel);
		// Header controls are off for modal panels and back on for any other panel.
		header.setControlsEnabled(!panel.isModal());
		// onShow runs only after the switcher holds the panel, so it is already the current
		// content.
		panel.onShow();
	}

	private ContentPanel createView() {
		ContentPanel panel;
		switch (currentView) {
		case WELCOME:
			panel = new WelcomePanel();
			break;
		case RECORDING:
			panel = new RecordingOptionsView();
			break;
		case LOGIN:
			panel = new LoginPanel();
			break;
		case DATA:
			panel = new ViewPanel();
			break;
		case GENERAL_SETTINGS:
			panel = new GeneralSettingsTab();
			break;
		case LOG_FILES:
			panel = new LogFilesPanel();
			break;
		default:
			// Any view type without a case above fails immediately.
			throw new IllegalStateException();
		}
		return panel;
	}

	public boolean navigateBack(String selectedId) {
		if (currentView == ViewType.DATA) {
			// The cast holds because createView() always pairs DATA with a ViewPanel.
			ViewPanel panel = (ViewPanel) content.getCurrent();
			panel.showHistoryTarget(selectedId);
			return true;
		}
		// Returns false so the caller knows nothing was navigated.
		Notification.show("The back button is only available in the data views.", Notification.Type.WARNING_MESSAGE);
		return false;
	}

}
