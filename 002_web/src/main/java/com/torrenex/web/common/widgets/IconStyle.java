/*
 * Names CSS classes for icon styling, one per constant, read through getCssClass.
 */
package com.torrenex.web.common.widgets;

/**
 * CSS style names for icons.
 */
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

  final String cssClass;

  /**
   * Delegates with null, so getCssClass returns null for NONE.
   */
  private IconStyle() {
    this(null);
  }

  private IconStyle(String cssClass) {
    this.cssClass = cssClass;
  }

  public String getCssClass() {
    return cssClass;
  }
}
