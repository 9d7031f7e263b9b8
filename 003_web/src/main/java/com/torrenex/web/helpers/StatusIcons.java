/*
 * Style names for marking status icons active or inactive.
 */
package com.torrenex.web.helpers;

public class StatusIcons {
	public static final String ACTIVE_ICON_STYLE = "active-icon";
	public static final String INACTIVE_ICON_STYLE = "inactive-icon";

	private StatusIcons() {
		// empty
	}

}
