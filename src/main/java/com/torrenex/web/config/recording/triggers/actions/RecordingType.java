package com.torrenex.web.config.recording.triggers.actions;

import com.torrenex.data.config.triggers.actions.ActionType;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.server.FontIcon;

/**
 * What the agent of a connected VM records on request, as the trigger action of the same kind.
 * toString gives the caption.
 */
public enum RecordingType {
	HEAP_DUMP(ActionType.HEAP_DUMP, IcoMoonIcon.HEAP),
	THREAD_DUMP(ActionType.THREAD_DUMP, IcoMoonIcon.CAMERA),
	RECORD_JPS(ActionType.RECORD_DATA, IcoMoonIcon.MOVIE);

	private final ActionType actionType;
	private final FontIcon icon;

	RecordingType(ActionType actionType, FontIcon icon) {
		this.actionType = actionType;
		this.icon = icon;
	}

	public FontIcon getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return actionType.toString();
	}
}
