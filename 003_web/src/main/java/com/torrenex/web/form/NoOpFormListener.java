/*
 * FormListener whose OK and cancel callbacks both do nothing.
 */
package com.torrenex.web.form;

public class NoOpFormListener implements FormListener {
  @Override
  public void onOk() {
  }

  @Override
  public void onCancel() {
  }
}
