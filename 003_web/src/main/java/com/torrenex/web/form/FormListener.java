/*
 * Bean type bound for AbstractForm; carries only the dialog button callbacks.
 */
package com.torrenex.web.form;

import com.torrenex.web.dialog.ButtonBox;

public interface FormListener extends ButtonBox.DialogButtonListener {
}
