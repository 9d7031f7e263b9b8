package com.torrenex.web.application.events;

import java.util.EventObject;

/**
 * A change of the session's state that the parts of the UI follow: login, logout, changes of the
 * logged-in user and of the licences. Parts 003 and 004 name it UserStateEvent or ConfigEvent.
 */
public class AppEvent extends EventObject {

	private final AppEventType type;

	public AppEvent(Object source, AppEventType type) {
		super(source);
		this.type = type;
	}

	public AppEventType getType() {
		return type;
	}
}
