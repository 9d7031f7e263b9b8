/*
 * Enumerates icon font glyphs as Vaadin FontIcon values. Each constant stores one codepoint.
 * getHtml combines that codepoint with the fixed font family into a span, which the browser draws
 * with the icon font instead of loading an image resource.
 */
package com.torrenex.web.common.widgets;

import com.vaadin.server.FontIcon;

/**
 * IcoMoon icons.
 */
public enum IcoMoonIcon implements FontIcon {
  
  /**
   * Each constant's argument is the glyph's codepoint in the font. To add an icon, add a constant
   * with the codepoint the font assigns to that glyph. Constants follow no codepoint order.
   */
  VM(0xe60d),
  BARS(0xe205),
  FOLLOWS(0xe3c3),
  INVOKE(0xe28e),
  ZOOMIN(0xe1bc),
  ZOOMOUT(0xe1bd),
  SCALE_UP(0xe1c1),
  FOLDER4(0xe600),
  DISK(0xe134),
  BLOCKED(0xe364),
  ROCKET(0xe234),
  SEARCH(0xe1ba),
  JDBC(0xe902),
  TREE(0xe2a6),
  COG(0xe1df),
  DOWNLOAD(0xe132),
  UPLOAD(0xe133),
  USERS(0xe18d),
  KEY(0xe1cc),
  GLOBE(0xe2c4),
  LOOP(0xe3a6),
  PENCIL(0xe00e),
  ARROW_RIGHT(0xe3b1),
  ARROW_LEFT(0xe3b3),
  ARROW_LEFT2(0xe40f),
  ARROW_DOWN(0xe416),
  CANCEL_CIRCLE(0xe365),
  CHECKMARK_CIRCLE(0xe367),
  CALENDAR(0xe114),
  POWERCORD(0xe292),
  ADD_VMS(0xe291),
  CONSTRUCTION(0xe1f5),
  TREE2(0xe2a8),
  FLAG(0xe2d1),
  TABLE(0xe465),
  CHECKBOX_UNCHECKED(0xe436),
  ENTER(0xe37b),
  EXIT(0xe37c),
  EYE(0xe2d9),
  ARROW_UP_LEFT(0xe3e0),
  USER(0xe194),
  LOOP2(0xe3a8),
  MOVIE(0xe045),
  CAMERA(0xe04e),
  ENVELOP(0xe0eb),
  CUBE(0xe268),
  DOWNLOAD2(0xe2b8),
  LOG(0xe349),
  WARNING(0xe355),
  CHART(0xe20b),
  NETWORK(0xe900),
  WORLD(0xe903),
  DASHBOARD(0xe23a),
  PLUS_CIRCLE2(0xe35e),
  FILE(0xe077),
  KEYBOARD(0xe11e),
  VCARD(0xe19c),
  SCISSORS(0xe442),
  HASH(0xe601),
  CLOCK(0xe101),
  EQUALIZER(0xe1de),
  RACING(0xe288),
  ARROW_DOWN_RIGHT(0xe3e4),
  ARROW_UP(0xe3b9),
  ARROW_DOWN2(0xe3bd),
  CHECKBOX_CHECKED(0xe435),
  FILTER(0xe444),
  LINK(0xe2c9),
  COG2(0xe1e6),
  OPERATION(0xe1e5),
  ATTRIBUTES(0xe078),
  RESET(0xe602),
  REMOTE(0xe603),
  POOL(0xe604),
  OPEN(0xe605),
  NEW(0xe606),
  JAR(0xe607),
  HELP(0xe608),
  EDIT(0xe609),
  NOSQL(0xe904),
  BEAN(0xe60b),
  SNAPSHOT(0xe60c),
  EMPTY(0xe3c4),
  JFR(0xe9af),
  HEAP(0xe9bc),
  GRAPH(0xe901);
  
  /**
   * Set once in the constructor and never changed, so getCodepoint and getHtml always report the
   * same value for a constant.
   */
  private final int codepoint;

  private IcoMoonIcon(int codepoint) {
    this.codepoint = codepoint;
  }

  @Override
  public String getMIMEType() {
    // These icons have no MIME type, so any caller asking for one gets an
    // UnsupportedOperationException instead of a value.
    throw new UnsupportedOperationException();
  }

  @Override
  public String getFontFamily() {
    // The browser treats this name as a font family, so it must match the name under which the
    // icon font is declared in the styles.
    return "icomoon";
  }

  @Override
  public int getCodepoint() {
    return codepoint;
  }

  @Override
  public String getHtml() {
    // Example: a codepoint of 0xe60d renders as the entity "&#xe60d;". The font family is used
    // both as a CSS class and as the inline font-family.
    return "<span class=\"v-icon " + getFontFamily() + "\" style=\"font-family: " + getFontFamily() + ";\">&#x" + Integer.toHexString(
            codepoint) + ";</span>";
  }
}
