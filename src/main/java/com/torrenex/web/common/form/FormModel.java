package com.torrenex.web.common.form;

/**
 * What a form is built for: the dialog or step that saves it.
 */
public interface FormModel {
}
