/*
 * Builds a read-only text field whose model value is a PersistentTelemetryIdentifier and whose
 * text is the matching telemetry type's name, plus a "Choose" button that opens a chooser dialog.
 * Each field gets its own converter, which remembers the last resolved TelemetryType.
 * convertToPresentation looks that type up and notifies an optional listener. convertToModel
 * returns the identifier of the remembered type rather than parsing the text. A choice in the
 * dialog briefly lifts read-only on the form's "telemetryIdentifier" field to push the new
 * identifier through that converter.
 */
package com.torrenex.web.config.fields;

import com.torrenex.data.vmdata.PersistentTelemetryIdentifier;
import com.torrenex.data.vmdata.TelemetryType;
import com.torrenex.web.AppContext;
import com.torrenex.web.components.ActionButton;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.tree.HierarchyNode;
import com.torrenex.web.tree.SelectionListener;
import com.torrenex.web.views.data.common.sparklines.TelemetryChooserDialog;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.AbstractField;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextField;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TelemetryFieldFactory {

    /**
     * Only the static factory methods are meant to be used.
     */
    private TelemetryFieldFactory() {
    }

    public static Field createTelemetryField(final AbstractForm form) {
        return createTelemetryField(form, null);
    }

    public static Field createTelemetryField(final AbstractForm form, TelemetrySelectionListener listener) {
        final TextField field = AbstractForm.createTextField("Telemetry", "Please choose a telemetry");
        final TelemetrySelectionListener selectionListener = listener;
        field.setConverter(new Converter<String, PersistentTelemetryIdentifier>() {

            // State shared by both conversion directions. It is written only by
            // convertToPresentation.
            TelemetryType selectedType;

            @Override
            public PersistentTelemetryIdentifier convertToModel(String value, Class<? extends PersistentTelemetryIdentifier> targetType, Locale locale)
                    throws ConversionException {
                // The text argument is ignored, so the model value follows whatever type the last
                // presentation conversion resolved, and is null if none matched.
                return selectedType != null ? selectedType.getTelemetryIdentifier() : null;
            }

            @Override
            public String convertToPresentation(PersistentTelemetryIdentifier value, Class<? extends String> targetType, Locale locale)
                    throws ConversionException {
                Map<String, TelemetryType> map = AppContext.getInstance().getTelemetryTypes();

                // Looked up by combined id in the application-wide type map. An id that is not in
                // the map yields null, and the field then shows "[Please choose]".
                selectedType = value != null ? map.get(value.getCombinedId()) : null;
                if (selectionListener != null) {
                    // Fires on every presentation conversion, including with null when nothing
                    // resolves.
                    selectionListener.onChange(selectedType);
                }
                return selectedType != null ? selectedType.getName() : "[Please choose]";
            }

            @Override
            public Class<PersistentTelemetryIdentifier> getModelType() {
                return PersistentTelemetryIdentifier.class;
            }

            @Override
            public Class<String> getPresentationType() {
                return String.class;
            }
        });
        form.addDependentComponent(field, new ActionButton("Choose", new Button.ClickListener() {

            @Override
            public void buttonClick(Button.ClickEvent event) {
                openTelemetryChooser(form);
            }
        }));
        // Registered as read-only so the user cannot type. The value changes only through the
        // chooser dialog.
        form.addReadOnlyField(field);
        return field;
    }

    private static void openTelemetryChooser(final AbstractForm form) {
        new TelemetryChooserDialog(new SelectionListener() {

            @Override
            public void onSelectionChanged(final List<HierarchyNode> nodes) {
                // An empty selection is ignored, and only the first node is used when several are
                // selected.
                if (nodes.size() > 0) {
                    TelemetryType selectedType = (TelemetryType) nodes.get(0).getMemento();
                    // The result goes to whatever field the form has under "telemetryIdentifier",
                    // so the field built above must be bound under that property id for a choice
                    // to show up in it.
                    AbstractField field = (AbstractField) form.getField("telemetryIdentifier");
                    // Setting a value on a read-only Vaadin field throws, so read-only is lifted
                    // just for this write and restored right after.
                    field.setReadOnly(false);
                    field.setConvertedValue(selectedType.getTelemetryIdentifier());
                    field.setReadOnly(true);
                }
            }
        }).open();
    }
    
    /**
     * Receives the resolved type, or null when the identifier is empty or unknown.
     */
    public static interface TelemetrySelectionListener {
        void onChange(TelemetryType type);
    }

}
