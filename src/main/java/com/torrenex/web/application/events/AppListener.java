/*
 * Receives each AppEvent that WebApplication.fireEvent sends to registered listeners.
 */
package com.torrenex.web.application.events;

import java.io.Serializable;

public interface AppListener extends Serializable {

	void appEventOccurred(AppEvent event);
}
