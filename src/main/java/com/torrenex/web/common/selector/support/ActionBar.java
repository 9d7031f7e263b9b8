package com.torrenex.web.common.selector.support;

import com.torrenex.web.common.selector.SelectorEvents;

import java.io.Serializable;

/**
 * The header of the dialog in which a selector's item is created or edited: the window caption,
 * the text below the icon and an optional help text.
 */
public class ActionBar implements Serializable {

	private final SelectorEvents.SelectionAction action;
	private final String caption;
	private final String text;
	private final String help;

	public ActionBar(SelectorEvents.SelectionAction action, String caption, String text, String help) {
		this.action = action;
		this.caption = caption;
		this.text = text;
		this.help = help;
	}

	public SelectorEvents.SelectionAction getAction() {
		return action;
	}

	public String getCaption() {
		return caption;
	}

	public String getText() {
		return text;
	}

	public String getHelp() {
		return help;
	}
}
