/*
 * Lays out a full-size vertical panel with a centred HTML message beside a 32-pixel icon. Spacers
 * sit above and below the row. Subclasses supply the text and icon and must call build before
 * refreshMessage, because build creates the label.
 */
package com.torrenex.web.views.widgets;

import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public abstract class AbstractMessagePanel extends VerticalLayout {
   
   /**
    * Shared theme icons that subclasses can return from getIcon.
    */
   protected static final ThemeResource NOT_AVAILABLE_ICON = new ThemeResource("icons/not_available.svg");

   protected static final ThemeResource INFO_ICON = new ThemeResource("icons/info.svg");

   private Label messageLabel;

   protected AbstractMessagePanel() {
   }
   
   protected abstract String getMessage();

   public abstract ThemeResource getIcon();
   
   protected void build() {
      setSizeFull();
      // HTML mode makes the center tags take effect; getMessage text is inserted as HTML too.
      this.messageLabel = new Label("", ContentMode.HTML);
      refreshMessage();
      // Undefined size lets the label take its text's width, so its MIDDLE_LEFT alignment in the
      // row applies.
      this.messageLabel.setSizeUndefined();

      LayoutStyler.addSpacer(this);
      addComponent(createMessageRow(this.messageLabel));
      LayoutStyler.addSpacer(this);
   }

   protected void refreshMessage() {
      this.messageLabel.setValue("<center>" + getMessage() + "</center>");
   }
   
   private HorizontalLayout createMessageRow(Label messageLabel) {
      final HorizontalLayout hl = new HorizontalLayout();
      hl.setSpacing(true);
      hl.setWidth("100%");
      // Spacers before the icon and after the label bracket the content inside the full-width row.
      LayoutStyler.addSpacer(hl);
      // Icon
      final Image icon = new Image(null, getIcon());
      icon.setWidth(32, Unit.PIXELS);
      icon.setHeight(32, Unit.PIXELS);
      hl.addComponent(icon);
      hl.setComponentAlignment(icon, Alignment.MIDDLE_LEFT);
      // Message label
      hl.addComponent(messageLabel);
      hl.setComponentAlignment(messageLabel, Alignment.MIDDLE_LEFT);

      LayoutStyler.addSpacer(hl);
      return hl;
   }
}
