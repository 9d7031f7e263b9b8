/*
 * Creates the required multi-line text area for license keys. Its validator parses the text with
 * LicenseKeys.parseKeys and turns an IllegalArgumentException into a validation error carrying the
 * parser's message.
 */
package com.torrenex.web.config.admin.license;

import com.torrenex.core.license.LicenseKeys;
import com.vaadin.data.Validator;
import com.vaadin.ui.Field;
import com.vaadin.ui.TextArea;

import java.io.Serializable;
import java.util.List;

public class LicenseKeyFields
{
	public static Field createKeyField()
	{
		return createKeyField((LicenseKeyProvider)null);
	}
	
	public interface LicenseKeyProvider
	{
		public List<String> getAllKeys();
	}
	
	public static Field createKeyField(LicenseKeyProvider keyProvider)
	{
		TextArea keyText = new TextArea("License keys:");
		keyText.setRequired(true);
		keyText.setRequiredError("Please enter one or more license keys");
		keyText.setWidth("100%");
		keyText.addValidator((Validator & Serializable)val -> 
		{
			// A disabled field skips parsing, so it never fails validation.
			if (keyText.isEnabled())
			{
				String keys = val.toString();
				try
				{
					// Existing keys come from the provider when one is given; the no-argument
					// factory passes null instead.
					LicenseKeys.parseKeys(keys, keyProvider != null ? keyProvider.getAllKeys() : null);
				}
				catch (IllegalArgumentException e)
				{
					throw new Validator.InvalidValueException(e.getMessage());
				}
			}
		});
		return keyText;
	}

}
