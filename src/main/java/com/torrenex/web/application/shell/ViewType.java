package com.torrenex.web.application.shell;

/**
 * The panels that the main window shows below its header.
 */
public enum ViewType {
	WELCOME,
	LOGIN,
	DATA,
	RECORDING,
	GENERAL_SETTINGS,
	LOG_FILES
}
