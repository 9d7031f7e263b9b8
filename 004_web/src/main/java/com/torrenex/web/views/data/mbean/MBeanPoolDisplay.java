package com.torrenex.web.views.data.mbean;

import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

/**
 * Display for selecting a single VM from a VM pool.
 */
public class MBeanPoolDisplay extends VerticalLayout {

	private MBeanBrowser browser;

	/**
	 * Create the pool display.
	 * 
	 * @param browser
	 *            the MBean browser the pool let's user to select a VM for
	 */
	public MBeanPoolDisplay(MBeanBrowser browser) {
		this.browser = browser;
		setSizeFull();
		LayoutStyler.style(this);
		HorizontalLayout messagePanel = createMessagePanel();
		addComponent(messagePanel);
		// Centers the message both ways in the full-size layout.
		setComponentAlignment(messagePanel, Alignment.MIDDLE_CENTER);
		LayoutStyler.style(this);
	}

	private HorizontalLayout createMessagePanel() {
		HorizontalLayout messageLayout = new HorizontalLayout();
		messageLayout.setSpacing(true);
		// No caption, only the icon. It sits between the two labels so the message reads as one
		// sentence around the button.
		Button selectButton = new Button(null, Icons.SEARCH);
		// Opens the pool VM chooser of the owning browser; selectPoolVm throws unless a pool is
		// currently selected.
		selectButton.addClickListener((Button.ClickListener & Serializable) event -> browser.selectPoolVm());
		Dialogs.addTo((Component) new Label("Please select a single VM"), messageLayout);
		Dialogs.addTo(selectButton, messageLayout);
		Dialogs.addTo((Component) new Label("from the VM pool"), messageLayout);
		return messageLayout;
	}

}
