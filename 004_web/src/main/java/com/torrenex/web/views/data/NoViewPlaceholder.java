/*
 * Fills its area with one centered, greyed-out prompt. ViewSelector shows it in the holder, as not
 * full, whenever no view node is selected.
 */
package com.torrenex.web.views.data;

import com.vaadin.ui.Alignment;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

/**
 * Placeholder that is shown before any view selected
 */
public class NoViewPlaceholder extends VerticalLayout {

  public NoViewPlaceholder() {
    setSizeFull();
    Label l = new Label("Please select a view");
    l.addStyleName("disabled-text");
    l.setSizeUndefined();
    addComponent(l);
    setComponentAlignment(l, Alignment.MIDDLE_CENTER);
  }
}
