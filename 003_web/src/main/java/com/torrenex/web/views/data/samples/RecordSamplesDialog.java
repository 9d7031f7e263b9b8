/*
 * Validating form dialog that asks how many new samples to record and, on save, passes the number
 * to the owning MethodSamplingView's requestSamples. The count lives in a single Integer property
 * shared between the outer dialog and the inner form's item. Each time the dialog opens, a warning
 * about policy filtering is shown only if the view has a policy type set.
 */
package com.torrenex.web.views.data.samples;

import com.torrenex.web.components.WarningLabel;
import com.torrenex.web.dialog.DialogHeader;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.ValidatingForm;
import com.vaadin.data.Item;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.shared.ui.label.ContentMode;

public class RecordSamplesDialog extends ValidatingForm {

    private static final String COUNT_PROPERTY = "count";
    /**
     * Starts at 1. It is created in createForm and read in beforeSave.
     */
    private ObjectProperty<Integer> countProperty;
    private MethodSamplingView transactionView;
    private RecordSamplesForm form3;

    public RecordSamplesDialog(MethodSamplingView view) {
        transactionView = view;
        buildLayout();
    }

    @Override
    protected void beforeSave() {
        // The base save steps run first, then the request goes to the server through the view.
        super.beforeSave();
        transactionView.requestSamples(countProperty.getValue());
    }

    @Override
    protected AbstractForm createForm() {
        // Created before the form so that it is non-null when the form's createItem adds it to the
        // item.
        countProperty = new ObjectProperty<Integer>(1);
        form3 = new RecordSamplesForm(this);
        return form3;
    }

    @Override
    protected String getTitle() {
        return "Record More Samples";
    }

    @Override
    protected DialogHeader getHeader() {
        return new DialogHeader("record_data_48.png", "Record more samples",
                "torrenex will record more samples for the selected transaction as they become available.");
    }

    @Override
    protected String getDialogWidth() {
        return "40em";
    }

    private class RecordSamplesForm extends AbstractForm<FormListener> {

        private WarningLabel warningLabel;

        private RecordSamplesForm(FormListener listener) {
            super(listener);
        }

        public WarningLabel getWarningLabel() {
            return warningLabel;
        }

        @Override
        protected Item createItem() {
            PropertysetItem item = new PropertysetItem();
            // The item holds the dialog's own property, so the bound field writes directly into
            // the value that beforeSave reads.
            item.addItemProperty(COUNT_PROPERTY, countProperty);
            return item;
        }

        @Override
        protected void buildFields() {
            warningLabel = new WarningLabel(
                    "<b>Warning:</b> the selected policy type may filter out newly recorded samples. "
                            + "Set the policy type to \"All types\" to make sure that the new samples are shown.",
                    ContentMode.HTML);
            bindField(COUNT_PROPERTY, createIntegerField("Number of samples to be recorded", 2,
                    "Please enter a sample count", null));
            // Closes the current form layout, places the warning outside it, then opens a new form
            // layout for anything added later.
            endFormLayout(true);
            addComponent2(warningLabel);
            beginFormLayout();
        }

    }

    @Override
    public void showDialog() {
        // Visibility is recomputed on every opening, so a policy change between openings shows or
        // hides the warning.
        form3.getWarningLabel().setVisible(transactionView.getPolicyEventType() != null);
        super.showDialog();
    }

}
