/*
 * Label that adds the comment-text style name when it is built.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Label;

public class CommentLabel extends Label {

	public CommentLabel(String text) {
		super(text);
		styleComment();
	}

	private void styleComment() {
		addStyleName("comment-text");
	}
}
