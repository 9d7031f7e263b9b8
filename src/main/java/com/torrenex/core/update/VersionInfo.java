package com.torrenex.core.update;

import java.io.Serializable;

/**
 * A version of the server: the installed one (version and build), and for an available update
 * also the new version.
 */
public class VersionInfo implements Serializable {

	private String version;
	private String build;
	private String newVersion;

	public VersionInfo() {
	}

	public VersionInfo(String version, String build, String newVersion) {
		this.version = version;
		this.build = build;
		this.newVersion = newVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getBuild() {
		return build;
	}

	public String getInstalledVersion() {
		return version;
	}

	/**
	 * The version of the available update, or null.
	 */
	public String getNewVersion() {
		return newVersion;
	}
}
