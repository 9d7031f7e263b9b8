/*
 * Holds the icon resources used for navigation: three taken from Icons and two carets from
 * FontAwesome, kept static-only by a private constructor.
 */
package com.torrenex.web.views.widgets;

import com.torrenex.web.common.widgets.Icons;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.Resource;

public class NavigationIcons {
   
   public static final Resource ARROW_LEFT = Icons.ARROW_LEFT;

   public static final Resource ARROW_RIGHT = Icons.ARROW_RIGHT;

   public static final Resource SEARCH = Icons.SEARCH;
   
   public static final Resource CARET_UP = FontAwesome.CARET_UP;

   public static final Resource CARET_DOWN = FontAwesome.CARET_DOWN;

   private NavigationIcons() {
      // prevent instantiation
   }

}
