/*
 * Builds the required text area for entering license keys and attaches a validator that runs the
 * entered text through LicenseKeys.parse. An optional KeyTextSource supplies the key texts already
 * present, and it is asked for them again at each validation.
 */
package com.torrenex.web.config.license;

import com.torrenex.core.license.LicenseKeys;
import com.vaadin.data.Validator;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextArea;

import java.util.List;

public class LicenseKeyField
{

    public static Field createLicenseKeyField()
    {
        return createLicenseKeyField(null);
    }

    public static Field createLicenseKeyField(final KeyTextSource keySource)
    {
        TextArea textField = new TextArea("License keys:");
        textField.setRequired(true);
        textField.setRequiredError("Please enter one or more license keys");
        textField.setWidth("100%");

        textField.addValidator(new Validator()
        {
            public void validate(Object value) throws InvalidValueException
            {
                String valueString = value.toString();
                try
                {
                    // A null source passes null as the existing texts. If parsing fails, its
                    // message is handed on unchanged as the field's validation error.
                    LicenseKeys.parse(valueString, keySource != null ? keySource.getKeyTexts() : null);
                }
                catch (IllegalArgumentException e)
                {
                    throw new InvalidValueException(e.getMessage());
                }

            };
        });

        return textField;
    }

    public interface KeyTextSource
    {
        List<String> getKeyTexts();
    }


}
