package com.torrenex.core.update;

/**
 * The installed version, under the name that the update page uses.
 */
public class UpdateInfo extends VersionInfo {

	public UpdateInfo() {
	}

	public UpdateInfo(String version, String build) {
		super(version, build, null);
	}
}
