/*
 * Lets a form force a field's validation errors into view.
 */
package com.torrenex.web.common.form;

public interface HideErrorsAware {
    void setShowErrors(boolean showErrors);
}
