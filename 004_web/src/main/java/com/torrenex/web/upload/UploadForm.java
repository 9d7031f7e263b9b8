/*
 * Builds a single-row upload form whose bound item is an UploadWrapper. addFields creates an
 * UploadSupport that supplies a read-only file-name field bound to the wrapper's "file" property,
 * an upload button and a progress bar. Resetting the form also interrupts any running upload.
 */
package com.torrenex.web.upload;

import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.torrenex.web.common.form.Step;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Component;

public class UploadForm extends AbstractForm<Step> {

    private final UploadWrapper uploadWrapper = new UploadWrapper();
    private UploadSupport support;

    public UploadForm() {
        setModel(new EmptyStep());
    }

    public UploadWrapper getFormContainer() {
        return uploadWrapper;
    }

    @Override
    protected Item createItem() {
        return new BeanItem(uploadWrapper);
    }

    @Override
    protected void addFields() {
        // support is created only here, so getFocusTarget and onReset need addFields to have run
        // first.
        support = new UploadSupport(uploadWrapper, this, "Select torrenex XML file");
        openRow();
        bindField("file", support.getFileNameField());
        addFormComponent(support.getUpload());
        closeRow();
        addFormComponent(support.getProgressBar());
    }

    @Override
    public Component.Focusable getFocusTarget() {
        return support.getUpload();
    }

    @Override
    public void onReset() {
        super.onReset();
        support.getUpload().interruptUpload();
    }
}
