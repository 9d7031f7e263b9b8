/*
 * Top-level settings page that stacks four tabs in one full-size TabSheet: users, license keys,
 * global settings and export/import. Each tab receives this page as its Refreshable callback.
 * Applying changes saves the tabs in a fixed order and then resets the toolbar. Discarding resets
 * only the user and license tabs. A refresh reloads just the tab currently selected.
 */
package com.torrenex.web.config.settings;

import com.torrenex.web.application.pages.TabbedPage;
import com.torrenex.web.config.license.LicenseKeyList;
import com.torrenex.web.config.update.ExportImportPanel;
import com.torrenex.web.config.update.GlobalSettingsPanel;
import com.torrenex.web.config.user.UserListView;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.TabSheet;

public class SettingsPage extends TabbedPage {
	public static final String EXPORT_TAB_TITLE = "Export/Import";
	public static final String GLOBAL_TAB_TITLE = "Global Settings";
	public static final String LICENSE_TAB_TITLE = "License Keys";
	public static final String MAIN_TAB_ID = "mainTabId";
	public static final String USERS_TAB_TITLE = "Users and Roles";
	private UserListView usersTab;
	private LicenseKeyList licenseTab;
	private GlobalSettingsPanel globalTab;
	private ExportImportPanel exportTab;
	private TabSheet tabSheet;

	public SettingsPage() {
		// initialize is public and also run from the constructor, so every tab and the tab sheet
		// exist as soon as the page is built.
		initialize();
	}
	
	@Override
	public void initialize() {
		super.initialize();
		usersTab = new UserListView(this);
		licenseTab = new LicenseKeyList(this);
		globalTab = new GlobalSettingsPanel(this);
		exportTab = new ExportImportPanel(this);
		
		tabSheet = new TabSheet();
		tabSheet.setId(MAIN_TAB_ID);
		tabSheet.setSizeFull();
		tabSheet.addTab(usersTab, USERS_TAB_TITLE, new ThemeResource("icons/users_16.png"));
		tabSheet.addTab(licenseTab, LICENSE_TAB_TITLE, new ThemeResource("icons/key_16.png"));
		tabSheet.addTab(globalTab, GLOBAL_TAB_TITLE, new ThemeResource("icons/global_16.png"));
		tabSheet.addTab(exportTab, EXPORT_TAB_TITLE, new ThemeResource("icons/export_16.png"));
		addComponent(tabSheet);
		// An expand ratio of 1 gives the tab sheet all space the parent's other components leave
		// free.
		setExpandRatio(tabSheet, 1);
	}
	
	@Override
	protected void applyChanges() {
		usersTab.saveChanges();
		licenseTab.saveChanges();
		globalTab.saveSettings();
		// The export tab goes last, so an imported configuration is written after the other tabs'
		// saves and can overwrite what they just stored.
		exportTab.applyPendingConfig();
		
		// The toolbar is reset only after every tab has saved.
		getToolbar().reset();
		super.applyChanges();
	}
	
	// resets the user and license tabs, then runs the parent's apply step
	@Override
	protected void discardChanges() {
		usersTab.discardChanges();
		licenseTab.discardChanges();
		super.applyChanges();
	}

	@Override
	protected String getTitle() {
		return "General Settings";
	}
	
	@Override
	public void refreshTriggered() {
		super.refreshTriggered();
		// Only the selected tab is refreshed, not all four.
		refreshTab(tabSheet.getSelectedTab());
	}
}
