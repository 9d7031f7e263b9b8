package com.torrenex.data.user;

/**
 * The kinds of license keys: a permanent license, a time-limited evaluation, or additional VMs on
 * top of a permanent license. toString gives the caption.
 */
public enum LicenseType {
	PERMANENT("Permanent license"),
	EVALUATION("Evaluation license"),
	ADDITIONAL_VMS("Additional VMs");

	private final String caption;

	LicenseType(String caption) {
		this.caption = caption;
	}

	@Override
	public String toString() {
		return caption;
	}
}
