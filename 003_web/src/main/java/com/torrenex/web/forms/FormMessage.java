/*
 * Holder of a CRUD mode and the strings a dialog shows. The header icon comes from the mode,
 * getTitle returns the text argument, getSubtitle the help URL, and getCaption the title argument.
 */
package com.torrenex.web.forms;

import com.torrenex.web.crud.CrudView;
import com.torrenex.web.dialog.HeaderData;

public class FormMessage implements HeaderData {

	/**
	 * Shared instance in CREATE mode with empty title and text and a null help URL.
	 */
	public static final FormMessage EMPTY = new FormMessage(CrudView.Mode.CREATE, "", "");

	private CrudView.Mode mode;

	private String title;

	private String text;

	private String helpUrl;

	public FormMessage(CrudView.Mode mode, String title, String text) {
		this(mode, title, text, null);
	}

	public FormMessage(CrudView.Mode mode, String title, String text, String helpUrl) {
		this.mode = mode;
		this.title = title;
		this.text = text;
		this.helpUrl = helpUrl;
	}

	public CrudView.Mode getMode() {
		return mode;
	}

	@Override
	public String getIcon() {
		return mode.getIconName();
	}

	@Override
	public String getTitle() {
		return text;
	}

	@Override
	public String getSubtitle() {
		return helpUrl;
	}

	public String getCaption() {
		return title;
	}

}
