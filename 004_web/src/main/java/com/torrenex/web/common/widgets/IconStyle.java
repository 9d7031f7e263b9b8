/*
 * CSS class names for icon markup, read by IconHelper.toHtml; NONE has a null name, which
 * IconHelper skips, so it adds no class.
 */
package com.torrenex.web.common.widgets;

public enum IconStyle {
	NONE,
	BASE_HEIGHT("base-height"),
	CENTERED("centered-icon"),
	MIDDLE("middle-aligned"),
	WARNING("warning-icon"),
	ERROR("error-icon"),
	INLINE_SPACING("inline-spacing"),
	RIGHT_SPACING("right-spacing"),
	ACTIVE("active-icon"),
	INACTIVE("inactive-icon");
	;
	String styleName;
	private IconStyle() {
		this(null);
	}
	private IconStyle(String styleName) {
		this.styleName = styleName;
	}
	public String getStyleName() {
		return styleName;
	}
}
