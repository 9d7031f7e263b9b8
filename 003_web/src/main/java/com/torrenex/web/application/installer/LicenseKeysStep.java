/*
 * Builds the setup form page for license keys. Its one field is bound to the keyText property of
 * the InstallerData object that this step shares with the other setup steps.
 */
package com.torrenex.web.application.installer;

import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.torrenex.web.config.license.LicenseKeyField;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class LicenseKeysStep extends AbstractForm<FormListener> {

	private InstallerData installerData;

	public LicenseKeysStep(InstallerData installerData) {
		this.installerData = installerData;
		// The form's bean slot gets a listener that does nothing; the values typed here go into
		// installerData through the item from createItem.
		setBean(new NoOpFormListener());
	}

	@Override
	protected Item createItem() {
		// A BeanItem exposes installerData's properties by name, so the "keyText" key passed to
		// bindField must match a property of InstallerData.
		return new BeanItem<Object>(installerData);
	}

	@Override
	protected void buildFields() {
		bindField("keyText", LicenseKeyField.createLicenseKeyField());
	}

	@Override
	protected void addExtraComponents(VerticalLayout form) {
		super.addExtraComponents(form);
		form.addComponent(new Label("You can add or remove license keys later on."));
	}
}
