/*
 * Horizontal row of a slider that takes the spare width and a label showing its value as a whole
 * number. The label follows both user moves, through the value-change listener, and calls to
 * setIntValue; getIntValue reads the value truncated to int.
 */
package com.torrenex.web.components;

import com.vaadin.data.Property;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Slider;

public class SliderField extends HorizontalLayout {

	private Label valueLabel;
	private Slider slider;

	public SliderField(final String caption, int min, int max) {
		setSpacing(true);
		// The label's 0 is replaced right away by setIntValue(min) below.
		valueLabel = new Label("0");
		valueLabel.setSizeUndefined();
		slider = new Slider(caption, min, max);
		slider.setWidth("100%");
		slider.setImmediate(true);
		slider.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Slider values are doubles; intValue truncates, e.g. 3.7 shows as 3.
				updateValueLabel(((Double) event.getProperty().getValue()).intValue());
			}
		});
		setIntValue(min);
		addComponent(slider);
		// Expand ratio 1 gives the slider all spare width, leaving the label only as wide as its
		// text.
		setExpandRatio(slider, 1);
		setComponentAlignment(slider, Alignment.MIDDLE_CENTER);
		addComponent(valueLabel);
	}

	private void updateValueLabel(int value) {
		valueLabel.setValue(String.valueOf(value));
	}

	public int getIntValue() {
		return slider.getValue().intValue();
	}

	public void setIntValue(int value) {
		try {
			slider.setValue((double) value);
			updateValueLabel(value);
		}
		catch (Slider.ValueOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

}
