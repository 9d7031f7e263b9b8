package com.torrenex.web.common.widgets;

import com.ejt.framework.util.HtmlUtil;
import com.torrenex.web.common.dialogs.PopupDialog;
import com.torrenex.web.views.icons.ViewIcons;
import com.vaadin.server.Resource;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Image;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;

/**
 * MessageBox that can hold buttons and an optional icon, for example, info, warning or error icons.
 */
public class MessageBox extends PopupDialog {

  private Image icon;
  private String title;
  private String message;
  private String details;
  private String[] buttonCaptions;
  private ButtonCallback callback;
  private ArrayList<Button> buttons;
  private Integer selectedIndex;
  
  /**
   * Creates a message box.
   * 
   * @param icon Source of icon
   * @param title Display title for the box
   * @param message Message to be displayed, it is escaped to ensure safe content
   * @param details Optional details
   * @param callback Callback that retrieves the pressed button as event parameter, zero indexed, in sequential order as
   *        given in the buttonCaptions array. If the box is closed without a button click, the callback is called with
   *        the last array index value.
   * @param buttonCaptions Button captions, each caption gets an increasing event number.
   */
  public static MessageBox create(Resource icon, String title, String message, String details, ButtonCallback callback, String... buttonCaptions) {
    // Only the message is escaped; the details are shown in a plain-text area.
    return createWithHtml(icon, title, HtmlUtil.escapeHtml(message), details, callback, buttonCaptions);
  }
  
  /**
   * Creates a message box, allowing HTML elements in the message.
   * 
   * @param icon Source of icon
   * @param title Display title for the box
   * @param message Message to be displayed as HTML
   * @param details Optional details
   * @param callback Callback that retrieves the pressed button as event parameter, zero indexed, in sequential order as
   *        given in the buttonCaptions array. If the box is closed without a button click, the callback is called with
   *        the last array index value.
   * @param buttonCaptions Button captions, each caption gets an increasing event number.
   */
  public static MessageBox createWithHtml(Resource icon, String title, String message, String details, ButtonCallback callback, String... buttonCaptions) {
    return new MessageBox(icon, title, message, details, callback, buttonCaptions);
  }

  /**
   * Fields must be set before buildLayout, which reads them; the box is shown as soon as it is
   * constructed.
   */
  private MessageBox(Resource icon, String title, String message, String details, ButtonCallback callback, String... buttonCaptions) {
    this.message = message;
    this.details = details;
    this.buttonCaptions = buttonCaptions;
    if (icon != null) {
      this.icon = new Image(null, icon);
      this.icon.setWidth(64, Unit.PIXELS);
      this.icon.setHeight(64, Unit.PIXELS);
    }
    this.title = title;
    this.callback = callback;
    buildLayout();
    showDialog();
  }
  
  @Override
  public void buildLayout() {
    super.buildLayout();
    // Each button stores its caption index as component data, which selectButton reads back as the
    // callback index.
    buttons = new ArrayList<Button>();
    for (int i = 0; i < buttonCaptions.length; i++) {
      // Buttons are created in caption order, so button i carries index i.
      buttons.add(createButton(buttonCaptions[i], i));
    }
    VerticalLayout layout = new VerticalLayout();
    layout.setSizeUndefined();
    setResizable(false);

    HorizontalLayout middleLayout = new HorizontalLayout();
    middleLayout.addStyleName("large-spacing");
    layout.addComponent(middleLayout);
    layout.setExpandRatio(middleLayout, 1.0f);
    middleLayout.setSizeFull();
    middleLayout.setMargin(false);
    if (icon != null) {
      middleLayout.addComponent(icon);
      middleLayout.setComponentAlignment(icon, Alignment.MIDDLE_CENTER);
    }
    Label messageLabel = new Label(message, ContentMode.HTML);
    messageLabel.setSizeFull();
    middleLayout.addComponent(messageLabel);
    middleLayout.setExpandRatio(messageLabel, 1.0f);
    middleLayout.setComponentAlignment(messageLabel, Alignment.MIDDLE_CENTER);

    HorizontalLayout buttonLayout = new HorizontalLayout();
    buttonLayout.setSizeUndefined();
    buttonLayout.setMargin(false);
    layout.addComponent(buttonLayout);
    layout.setComponentAlignment(buttonLayout, Alignment.MIDDLE_RIGHT);
    for (Button b : buttons) {
      buttonLayout.addComponent(b);
      b.addClickListener(e -> selectButton(e.getButton()));
      buttonLayout.setComponentAlignment(b, Alignment.MIDDLE_CENTER);
    }
    
    // The Details button is added after the caption buttons and is not in the buttons list. It
    // neither closes the box nor counts toward callback indices.
    if (details != null) {
      TextArea detailsArea = createDetailsArea(details);
      layout.addComponent(detailsArea);
      layout.setExpandRatio(detailsArea, 1.0f);

      Button detailsBtn = new Button("Details");
      buttonLayout.addComponent(detailsBtn);
      buttonLayout.setComponentAlignment(detailsBtn, Alignment.MIDDLE_CENTER);
      detailsBtn.addClickListener(e -> {
        boolean v = !detailsArea.isVisible();
        detailsArea.setVisible(v);
        updateDetailsIcon(detailsBtn, v);
      });
      
      // The initial icon matches the details area, which starts hidden.
      updateDetailsIcon(detailsBtn, false);
    }
    
    setContent(layout);
  }

  private void updateDetailsIcon(Button detailsBtn, boolean v) {
    detailsBtn.setIcon(v ? ViewIcons.COLLAPSE : ViewIcons.EXPAND);
  }

  private TextArea createDetailsArea(String details) {
    TextArea ta = new TextArea();
    // Hidden until the Details button toggles it.
    ta.setVisible(false);
    ta.setValue(details);
    ta.setReadOnly(true);
    ta.setCursorPosition(0);
    ta.setWidth(100, Unit.PERCENTAGE);
    ta.setHeight(20, Unit.EM);
    return ta;
  }

  @Override
  protected String getTitle() {
    return title;
  }

  @Override
  protected void onClose() {
    super.onClose();
    if (callback != null) {
      // Closing without a button click reports the last index. For example, with captions "OK" and
      // "Cancel", closing the window reports 1, the same as Cancel. With no captions, the reported
      // index is -1.
      callback.buttonClicked(selectedIndex != null ? selectedIndex : buttons.size() - 1);
    }
  }
  
  private Button createButton(String caption, int buttonIndex) {
    Button btn = new Button();
    btn.setData(buttonIndex);
    btn.setCaption(caption);
    return btn;
  }
  
  private void selectButton(Button btn) {
    // The index is recorded before close() so onClose can pass it to the callback.
    selectedIndex = (Integer)btn.getData();
    close();
  }
  
  /**
   * Callback with selected button index. If the box is closed without a button click, the callback is called with the
   * last array index value.
   */
  public interface ButtonCallback {
    /**
     * Invoked when a button is clicked.
     * @param buttonIdx
     *          The button index (zero indexed).
     */
    void buttonClicked(int buttonIdx);
  }
}
