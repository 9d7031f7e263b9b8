/*
 * Form that binds the keyText property of a LicenseKey to the license key field. The field's
 * validation reads the current key texts from the owning LicenseKeyList.
 */
package com.torrenex.web.config.license;

import com.torrenex.data.user.LicenseKey;
import com.torrenex.web.forms.BeanForm;

import java.util.List;

/**
 * Form for adding one or more keys
 */
public class LicenseKeyForm extends BeanForm<LicenseKey>
{

    private LicenseKeyList list;

    public LicenseKeyForm(LicenseKeyList list)
    {
        this.list = list;
    }

    @Override
    protected void buildFields()
    {
        bindField("keyText", LicenseKeyField.createLicenseKeyField(new LicenseKeyField.KeyTextSource()
        {
            @Override
            public List<String> getKeyTexts()
            {
                // This is read at each validation, so keys added to the list after the form was
                // built are included.
                return list.getKeyTexts();
            }
        }));
    }

    @Override
    public String getFormWidth()
    {
        return "50em";
    }

}
