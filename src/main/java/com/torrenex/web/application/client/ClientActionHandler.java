package com.torrenex.web.application.client;

/**
 * A component that handles the actions that the browser reports from its HTML content, e.g. a
 * click on a link in a table row: the action's name and the id of the row or item.
 */
public interface ClientActionHandler {

	void clientSideAction(String action, int id);
}
