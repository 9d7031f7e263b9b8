/*
 * Editor the selector opens to add keys: one text area bound to keyText, whose validator checks
 * the input against the keys already listed.
 */
package com.torrenex.web.config.admin.license;

import com.torrenex.data.user.LicenseKey;
import com.torrenex.web.common.selector.editor.Selector;

public class LicenseKeyEditor extends Selector<LicenseKey>
{
	private LicenseKeySelector selector;

	public LicenseKeyEditor(LicenseKeySelector selector)
	{
		this.selector = selector;
	}
	
	@Override
	protected void addFields()
	{
		bindField("keyText", LicenseKeyFields.createKeyField(() -> selector.getAllKeys()));
	}
	
	@Override
	public String getPreferredWidth()
	{
		return "50em";
	}
}
