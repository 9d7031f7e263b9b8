/*
 * Form error message label that starts hidden and is shown only while its text is non-empty; the
 * IMPORTANT kind adds an extra style.
 */
package com.torrenex.web.components;

import com.vaadin.ui.Label;

public class FormErrorLabel extends Label {

    public static enum ErrorKind {
        FORM,
        IMPORTANT
    }
    
    private ErrorKind type;
    
    public FormErrorLabel(ErrorKind type) {
        this.type = type;
        applyStyle();
    }

    private void applyStyle() {
        setStyleName("v-form-errormessage");
        if (type == ErrorKind.IMPORTANT) {
            addStyleName("error-text");
        }
        setVisible(false);
    }

    @Override
    public void setValue(String newValue) {
        super.setValue(newValue);
        // Visibility follows the text, so clear() hides the label again.
        setVisible(!newValue.isEmpty());
    }

    public void clear() {
        setValue("");
    }
}
