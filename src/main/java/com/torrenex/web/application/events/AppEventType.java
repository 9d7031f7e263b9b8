/*
 * The kinds of AppEvent that WebApplication.fireEvent passes to listeners.
 */
package com.torrenex.web.application.events;

public enum AppEventType {
	LOGGED_IN,
	LOGGED_OUT,
	USER_MODIFIED,
	LICENSES_UPDATED
}
