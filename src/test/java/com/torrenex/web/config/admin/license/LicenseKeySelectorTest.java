/*
 * Checks the license key list on the general settings tab as admin: the listed key's text, its
 * VM-count column and the total label, and that text which is not a key is refused. Setup keeps
 * the selector so the tests can read its bean list directly.
 */
package com.torrenex.web.config.admin.license;

import static com.torrenex.web.Components.find;
import static com.torrenex.web.Components.lastWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrenex.data.user.LicenseKey;
import com.torrenex.web.UiTest;
import com.torrenex.web.common.selector.AbstractSelector;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.config.general.GeneralSettingsTab;
import com.torrenex.web.dialog.ButtonBox;
import com.vaadin.ui.Button;
import com.vaadin.ui.Label;
import com.vaadin.ui.TextArea;

import org.junit.Before;
import org.junit.Test;

public class LicenseKeySelectorTest extends UiTest {

	private LicenseKeySelector selector;

	@Before
	public void openKeys() throws Exception {
		app.login("admin", "admin", null);
		app.setContent(new GeneralSettingsTab());
		selector = find(LicenseKeySelector.class, LicenseKeySelector.LICENSE_SELECTOR);
	}

	@Test
	public void listsKeysWithExpiryAndTotal() {
		LicenseKey key = (LicenseKey) selector.getBeanList().get(0);
		assertEquals("EVALUATION-2023-EXPIRED", key.getKeyText());
		assertEquals("[expired]", selector.getFormattedValue(key, LicenseKey.PROPERTY_VM_COUNT, null));
		// The expired key counts for nothing, so the total shows a bold 0 followed by the
		// no-license suffix.
		assertEquals("<b>0</b>" + LicenseKeySelector.NO_LICENSE_SUFFIX, find(Label.class, LicenseKeySelector.VM_COUNT_LABEL).getValue());
	}

	@Test
	public void refusesTextThatIsNoKey() {
		find(selector, Button.class, AbstractSelector.ADD_ACTION_ID).click();
		find(lastWindow(), TextArea.class, "keyText").setValue("not-a-key");
		find(lastWindow(), Button.class, ButtonBox.OK_ID).click();

		// The add dialog stays open with the read error, and the list still holds its single key.
		assertTrue(find(lastWindow(), FormErrorLabel.class, null).getValue().contains("cannot be read"));
		assertEquals(1, selector.getBeanList().size());
	}
}
