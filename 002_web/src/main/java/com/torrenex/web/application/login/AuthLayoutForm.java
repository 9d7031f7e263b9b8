package com.torrenex.web.application.login;

import com.torrenex.data.user.User;
import com.torrenex.web.common.form.BasicForm;
import com.torrenex.web.common.form.FormContext;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

/**
 * Puts the form's root layout inside a horizontal spacing layout, and that spacing layout becomes
 * the visible root.
 */
public abstract class AuthLayoutForm extends BasicForm<User, FormContext> {

	private HorizontalLayout spacingLayout;

	@Override
	protected void build() {
		// This must be set before super.build(), which calls createRootLayout and wrapRoot, and
		// both use spacingLayout.
		spacingLayout = new HorizontalLayout();
		spacingLayout.setMargin(false);
	    spacingLayout.setSpacing(true);
	    spacingLayout.addStyleName("auth-spacing");
	    super.build();
	}

	@Override
	protected VerticalLayout createRootLayout() {
		VerticalLayout layout = super.createRootLayout();
		// Wrap the root layout in the spacing layout
		spacingLayout.addComponent(layout);
		return layout;
	}

	@Override
	protected Component wrapRoot(VerticalLayout layout) {
		// We ignore the parameter and return the spacingLayout which will be containing it
		return spacingLayout;
	}

	public void createFormLayout() {
		VerticalLayout layout = createRootLayout();
		spacingLayout.addComponent(layout);
	}

}
