/*
 * Form step that shows an UploadForm with the navigation buttons hidden, and on advancing hands
 * the form's UploadWrapper to the UploadHandler given at construction.
 */
package com.torrenex.web.upload;

import com.torrenex.web.common.dialog.ButtonBar;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.AbstractFormStep;

public abstract class UploadPage extends AbstractFormStep {

    private UploadForm form;
    private UploadHandler handler;

    protected UploadPage(UploadHandler handler) {
        this.handler = handler;
    }

    @Override
    protected AbstractForm createField() {
        form = new UploadForm();
        return form;
    }

    @Override
    protected String getWidth() {
        return "45em";
    }

    @Override
    protected void onAdvanced() {
        // form is assigned only in createField, so this relies on that call having happened before
        // the step advances.
        handler.handle(form.getFormContainer());
    }

    @Override
    protected void configureLayout(ButtonBar buttonBar) {
        super.configureLayout(buttonBar);
        buttonBar.setNavigationVisible(false);
    }
}
