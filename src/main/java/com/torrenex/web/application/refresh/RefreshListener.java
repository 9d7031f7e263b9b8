package com.torrenex.web.application.refresh;

/**
 * A view part that shows data which changes on the server, e.g. who is logged in; it reloads them
 * when the view is refreshed.
 */
public interface RefreshListener {
	void refreshTriggered();
}
