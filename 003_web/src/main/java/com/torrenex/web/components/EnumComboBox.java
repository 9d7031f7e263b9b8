/*
 * Combo box of string items that also accepts text typed by the user. The converter keeps the
 * value a plain string. Going to presentation, a string the box doesn't hold yet is first added as
 * an item so it can be selected. Going to model, the selected object is turned back into its
 * toString text.
 */
package com.torrenex.web.components;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.ui.ComboBox;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

public class EnumComboBox extends ComboBox {

    public EnumComboBox(String caption, Class<? extends Enum> enumClass) {
        // Items are the toString texts of the enum's constants in declaration order, so the
        // field's value is such a string, not the enum constant.
        this(caption, Collections2.transform(Arrays.asList(enumClass.getEnumConstants()), new Function<Object, String>() {
            @Override
            public String apply(Object x) {
                return x.toString();
            }
        }));
    }

    public EnumComboBox(String caption, Collection<?> items) {
        super(caption, items);
        setNullSelectionAllowed(false);
        // Typed text may become a value, but the selection can never be cleared to null.
        setNewItemsAllowed(true);
        setImmediate(true);
        setConverter(new Converter() {
            public String formatValue(Object value, Class<? extends String> formatTargetType, Locale locale) throws ConversionException {
                return value == null ? null : value.toString();
            }

            // adds values typed by the user as new items
            public Object parseValue(String value, Class<? extends Object> valueType, Locale locale) throws ConversionException {
                // Only strings the box doesn't already hold are added, so a repeated value adds no
                // second item.
                if (getItem(value) == null) {
                    addItem(value);
                }
                return value;
            }

            @Override
            public Class<String> getModelType() {
                return String.class;
            }

            @Override
            public Class<Object> getPresentationType() {
                return Object.class;
            }

            // Model to presentation: the model string goes through parseValue, which adds it as an
            // item when missing.
            @Override
            public Object convertToPresentation(Object value, Class targetType, Locale locale) throws ConversionException {
                return parseValue((String) value, targetType, locale);
            }

            // Presentation to model: the selected object becomes its toString text, or null.
            @Override
            public Object convertToModel(Object value, Class targetType, Locale locale) throws ConversionException {
                return formatValue(value, targetType, locale);
            }
        });
    }
}
