package com.torrenex.data.user.viewsettings;

/**
 * How the sparklines of the VM tree share their scale.
 */
public enum SparkLineScaleMode {
	SEPARATE, GROUP, COMMON
}
