package com.torrenex.web.common.widgets;

import com.ejt.framework.util.HtmlUtil;
import com.vaadin.shared.ui.label.ContentMode;

/**
 * Error label used to render error messages near form fields or as standalone
 * messages. It is hidden while its text is empty.
 */
public class ErrorLabel extends HtmlLabel {

  public enum ErrorKind {
    /** Error related to a form field. */
    FORM,
    /** Important error, additionally styled as error text. */
    IMPORTANT
  }
  
  private ErrorKind kind;
  
  public ErrorLabel(ErrorKind kind) {
    super("", ContentMode.HTML);
    this.kind = kind;
    applyStyle();
  }
  
  private void applyStyle() {
    setStyleName("v-form-errormessage");
    if (kind == ErrorKind.IMPORTANT) {
      addStyleName("error-text");
    }
    // Starts hidden because the initial text is empty.
    setVisible(false);
  }
  
  @Override
  public void setValue(String text) {
    // Escaped because the label renders HTML, so the text is shown literally.
    text = HtmlUtil.escapeHtml(text);
    super.setValue(text);
    // Empty text hides the label, so an error is cleared by setting "".
    setVisible(!text.isEmpty());
  }
}
