package com.torrenex.data.user.viewsettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a user has chosen in the views, kept by the server with the user.
 */
public class ViewSettings implements Serializable {

	private DashboardSettings dashboardSettings = new DashboardSettings();
	private VmPanelSettings vmPanelSettings = new VmPanelSettings();
	private ExportSettings exportSettings = new ExportSettings();
	private SearchSettings defaultSearchSettings = new SearchSettings();
	private PackageSearchSettings packageSearchSettings = new PackageSearchSettings();
	private Map<String, TableSettings> tableSettings = new HashMap<>();

	public DashboardSettings getDashboardSettings() {
		return dashboardSettings;
	}

	public VmPanelSettings getVmPanelSettings() {
		return vmPanelSettings;
	}

	public ExportSettings getExportSettings() {
		return exportSettings;
	}

	public SearchSettings getDefaultSearchSettings() {
		return defaultSearchSettings;
	}

	public PackageSearchSettings getPackageSearchSettings() {
		return packageSearchSettings;
	}

	/**
	 * The settings of each table by its key; callers add entries in place.
	 */
	public Map<String, TableSettings> getTableSettings() {
		return tableSettings;
	}
}
