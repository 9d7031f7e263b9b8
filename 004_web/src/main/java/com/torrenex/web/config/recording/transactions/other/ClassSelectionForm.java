/*
 * Builds a transaction-definition form around one class-name text field, which is checked by a
 * validator and paired with a browse component for picking classes from VMs or archives. Items
 * picked in the browser come back through selectionPerformed and are written into that field.
 * Subclasses supply the bound property id and may override the browser, label and caption.
 * createBrowser runs from this constructor, before any subclass constructor assigns its own
 * fields, so an override must not depend on them.
 */
package com.torrenex.web.config.recording.transactions.other;

import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.tree.ItemListener;
import com.torrenex.web.common.tree.MethodItem;
import com.torrenex.web.config.recording.browse.BrowseFieldFactory;
import com.torrenex.web.config.recording.browse.BrowseOption;
import com.torrenex.web.config.recording.browse.RecordingType;
import com.torrenex.web.config.recording.transactions.TransactionDefSelector;
import com.vaadin.data.Validator;
import com.vaadin.ui.TextField;

import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

public abstract class ClassSelectionForm extends TransactionDefSelector implements ItemListener {

    // A single "*" or a qualified Java class name
    private static final Pattern classNamePattern = Pattern.compile("^(\\*)|([\\p{javaJavaIdentifierStart}][\\p{javaJavaIdentifierPart}]*(\\.[\\p{javaJavaIdentifierStart}][\\p{javaJavaIdentifierPart}]*)*)?$");

    /**
     * Built once per form and used only to create the browse component attached next to the class
     * field.
     */
    private BrowseFieldFactory browseField;

    protected ClassSelectionForm() {
        browseField = createBrowser();
    }

    protected abstract String getPropertyId();

    protected BrowseFieldFactory createBrowser() {
        // This form is passed as the item listener, so the browser's choices arrive in
        // selectionPerformed.
        return new BrowseFieldFactory(RecordingType.TRANSACTION_CLASSES, null, this);
    }

    @Override
    protected void addFields() {
        bindField(getPropertyId(), createClassNameField());
    }

    protected TextField createClassNameField() {
        TextField f = createTextField(getClassNameLabel(), "Please enter a class name");
        f.addValidator(new ClassNameValidator());
        // Only VM and archive browsing are offered, and the browse component is shown beside the
        // text field.
        attachComponent(f, browseField.createBrowseComponent(EnumSet.of(BrowseOption.BROWSE_VMS, BrowseOption.BROWSE_ARCHIVES),
                getBrowseCaption()));
        return f;
    }

    protected String getBrowseCaption() {
        return "Choose";
    }

    @Override
    public void selectionPerformed(List<MethodItem> methodItems) {
        // The field holds a single class name, so only the name of the first chosen item is used,
        // for example "a.B" and "c.D" become "a.B".
        StringBuilder filter = new StringBuilder();
        for (MethodItem item : methodItems) {
            if (filter.length() > 0) {
                break;
            }
            filter.append(item.getName());
        }
        Dialogs.setFieldValue(getField(getPropertyId()), filter.toString());
    }

    protected String getClassNameLabel() {
        return "Class name";
    }

    private static class ClassNameValidator implements Validator {

        @Override
        public void validate(Object value) throws InvalidValueException {
            // Validation runs on the trimmed text, so surrounding spaces neither fail the pattern
            // nor hide the "java." prefix.
            String stringValue = ((String) value).trim();
            if (!isValidClassName(stringValue)) {
                throw new InvalidValueException(
                        "The filter entry is invalid. It must be of the form \"com.foo.Bar\" or a single *");
            }
            // This check runs only once the pattern has passed; because the dot is part of the
            // prefix, "java.util.List" is rejected but "javax.swing.JFrame" is accepted.
            if (stringValue.startsWith("java.")) {
                throw new InvalidValueException(
                        "Classes in the java package cannot be instrumented.");
            }
        }

        private boolean isValidClassName(String className) {
            return classNamePattern.matcher(className).matches();
        }

    }

}
