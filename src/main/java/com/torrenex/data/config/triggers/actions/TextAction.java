/*
 * Gives text-writing actions a text property that also serves as their description details.
 */
package com.torrenex.data.config.triggers.actions;

/**
 * An action that writes a text.
 */
public abstract class TextAction extends TriggerAction {

	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = changed("text", this.text, text);
	}

	/**
	 * The text is empty by default, so getDescription then shows just the type.
	 */
	@Override
	protected String getDetails() {
		return text;
	}
}
