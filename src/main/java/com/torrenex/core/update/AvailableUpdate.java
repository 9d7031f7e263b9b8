package com.torrenex.core.update;

/**
 * An update that is available, under the name that the update page uses.
 */
public class AvailableUpdate extends VersionInfo {

	public AvailableUpdate() {
	}

	public AvailableUpdate(String installedVersion, String build, String newVersion) {
		super(installedVersion, build, newVersion);
	}
}
