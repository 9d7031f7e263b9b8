/*
 * Standalone Vaadin UI on the valo theme that places one enabled and one disabled check box in a
 * padded, spaced vertical layout, so the two states can be compared by eye.
 */
package com.torrenex.web.application.test;

import com.vaadin.annotations.Theme;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

@Theme("valo")
@SuppressWarnings("serial")
public class CheckBoxTest extends UI {

	@Override
	protected void init(VaadinRequest request) {
		VerticalLayout rootLayout = new VerticalLayout();
		rootLayout.setMargin(true);
		rootLayout.setSpacing(true);

		CheckBox checkBox1 = new CheckBox("This is an enabled check box");
		rootLayout.addComponent(checkBox1);

		CheckBox checkBox2 = new CheckBox("The is a disabled check box, but the disabled opacity is not set");
		checkBox2.setEnabled(false);
		rootLayout.addComponent(checkBox2);

		setContent(rootLayout);
	}

}
