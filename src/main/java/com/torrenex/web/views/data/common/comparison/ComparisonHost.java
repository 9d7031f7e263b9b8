package com.torrenex.web.views.data.common.comparison;

import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;

/**
 * The comparison of a view with other data: a check box (the control) switches it on and shows
 * the bar with which the other data is chosen (the component).
 */
@SuppressWarnings("serial")
public abstract class ComparisonHost implements Serializable {

	public static final String COMPARE_CHECK_BOX_ID = "compareCheckBox";

	private final VerticalLayout layout;
	private CheckBox control;
	private HorizontalLayout component;
	private boolean comparing;

	protected ComparisonHost(VerticalLayout layout) {
		this.layout = layout;
	}

	protected void createComponents() {
		control = new CheckBox("Compare");
		control.setId(COMPARE_CHECK_BOX_ID);
		control.setImmediate(true);
		control.addValueChangeListener(event -> setComparing(control.getValue()));
		component = new HorizontalLayout();
		component.setVisible(false);
		layoutControls(component);
	}

	protected abstract void layoutControls(HorizontalLayout hbar);

	public Component getControl() {
		return control;
	}

	public Component getComponent() {
		return component;
	}

	protected void setComparing(boolean active) {
		comparing = active;
		component.setVisible(active);
	}

	public boolean isComparing() {
		return comparing;
	}

	public void setComparisonMode(boolean active) {
		control.setValue(active);
	}

	protected VerticalLayout getLayout() {
		return layout;
	}
}
