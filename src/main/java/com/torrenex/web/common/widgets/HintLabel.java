package com.torrenex.web.common.widgets;

import com.torrenex.web.components.CommentLabel;

/**
 * A hint below a component, in the comment style.
 */
public class HintLabel extends CommentLabel {

	public HintLabel(String text) {
		super(text);
	}
}
