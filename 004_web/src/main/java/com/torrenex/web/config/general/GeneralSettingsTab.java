/*
 * Admin view holding a TabSheet with four tabs, for users and roles, license keys, global settings
 * and export/import, each built with this view as its owner. The constructor calls buildLayout,
 * which creates the tabs before adding the sheet. refreshTabs and saveTabs call into the tabs and
 * then into the base refreshTabs. refreshTriggered runs the base handling and then sets the
 * selected tab as the content.
 */
package com.torrenex.web.config.general;

import com.torrenex.web.application.main.AbstractAdminView;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.admin.global.ExportImportTab;
import com.torrenex.web.config.admin.global.GlobalSettingsTab;
import com.torrenex.web.config.admin.license.LicenseKeySelector;
import com.torrenex.web.config.user.UserSelector;
import com.vaadin.ui.TabSheet;

public class GeneralSettingsTab extends AbstractAdminView {
	private UserSelector usersAndRolesTab;
	private LicenseKeySelector licenseKeysTab;
	private GlobalSettingsTab globalSettingsTab;
	private ExportImportTab exportImportTab;
	private TabSheet tabSheet;

	public static final String MAIN_TAB_ID="mainTabId";
	public static final String USERS_TAB_CAPTION="Users and Roles";
	public static final String LICENSE_TAB_CAPTION="License Keys";
	public static final String GLOBAL_TAB_CAPTION="Global Settings";
	public static final String EXPORT_TAB_CAPTION="Export/Import";

	public GeneralSettingsTab() {
		buildLayout();
	}


	@Override
	public void buildLayout() {
		super.buildLayout();
		
		usersAndRolesTab=new UserSelector(this);
		licenseKeysTab=new LicenseKeySelector(this);
		globalSettingsTab=new GlobalSettingsTab(this);
		exportImportTab=new ExportImportTab(this);
		tabSheet=new TabSheet();
		tabSheet.setId(MAIN_TAB_ID);
		tabSheet.addStyleName("padded");
		tabSheet.setSizeFull();
		tabSheet.addTab(usersAndRolesTab, USERS_TAB_CAPTION, Icons.USERS);
		tabSheet.addTab(licenseKeysTab,LICENSE_TAB_CAPTION,Icons.KEY);
		tabSheet.addTab(globalSettingsTab, GLOBAL_TAB_CAPTION, Icons.GLOBE);
		tabSheet.addTab(exportImportTab,EXPORT_TAB_CAPTION,Icons.UPLOAD);
		
		addComponent(tabSheet);
		// An expand ratio of 1 gives the tab sheet all the space left over by whatever
		// super.buildLayout added.
		setExpandRatio(tabSheet, 1.0f);
	}

	@Override
	protected void refreshTabs() {
		usersAndRolesTab.refresh();
		licenseKeysTab.refresh();
		globalSettingsTab.saveAll();
		exportImportTab.applyServerConfig();
		getView().refreshView();
		super.refreshTabs();
	}

	@Override
	protected void saveTabs() {
		usersAndRolesTab.save();
		licenseKeysTab.save();
		super.refreshTabs();
	}

	@Override
	protected String getTitle() {
		return "General Settings";
	}


	@Override
	public void refreshTriggered() {
		super.refreshTriggered();
		setContent(tabSheet.getSelectedTab());
	}

}
