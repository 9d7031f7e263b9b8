/*
 * Form that binds the data-retention limits of the shared GlobalConfig to sliders: sample,
 * violation and alert days, and memory snapshot months. An explanatory label and a reset button
 * sit outside the form grid, which is why the fields are bracketed by endFormLayout and
 * beginFormLayout calls. Reset copies the defaults of a freshly built GlobalConfig into the bean
 * and then refreshes the fields.
 */
package com.torrenex.web.config.update;

import com.common.util.ui.Refreshable;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Button;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;

public class RetentionForm extends AbstractForm<FormListener> {
	private GlobalConfig config;
	private Refreshable owner;
	public static final String RESET_DEFAULT_BUTTON = "resetDefaultButton";

	public RetentionForm (Refreshable owner, GlobalConfig config) {
		this.owner = owner;
		this.config = config;
		setListener(new NoOpFormListener());
	}
	
	@Override
	protected Item createItem () {
		return new BeanItem<GlobalConfig>(config);
	}

	@Override
	protected void buildFields () {
		// The grid is closed before the label and reopened after it, so the label sits outside the
		// form grid.
		endFormLayout();
		addComponent2(new Label("torrenex <b>purges data with limited historical significance</b> after a number of days in order to save disk space." + 
				"<p>Please indicate how many days you would like to retain your data.</p>", ContentMode.HTML));
		beginFormLayout();
		bindField("sampleDays", createDaysField("Keep method samples for", "days", 200));
		bindField("violationDays", createDaysField("Keep threshold violations for", "days", 200));
		bindField("alertDays", createDaysField("Keep alerts for", "days", 200));
		bindField("heapMonths", createDaysField("Keep memory snapshots for", "months", 100));
		// The grid is closed again so the reset button is placed outside it, and then reopened.
		endFormLayout(true);
		Button resetButton = new Button("Reset To Default");
		resetButton.addClickListener(new Button.ClickListener() {
			@Override
			public void buttonClick (Button.ClickEvent event) {
				resetToDefault();
			}
		});
		resetButton.setId(RESET_DEFAULT_BUTTON);
		addComponent2(resetButton);
		beginFormLayout();
	}
	
	private void resetToDefault () {
		// Defaults come from a new GlobalConfig's initial values; only these four limits are
		// reset, and the other settings in the bean keep their values.
		GlobalConfig defaultConfig = new GlobalConfig();
		config.setSampleDays(defaultConfig.getSampleDays());
		config.setViolationDays(defaultConfig.getViolationDays());
		config.setAlertDays(defaultConfig.getAlertDays());
		config.setHeapMonths(defaultConfig.getHeapMonths());
		// The bean was changed directly, so the fields are reloaded from the item to show the
		// defaults.
		refreshItem();
	}
	
	/**
	 * Every slider starts at 1, so day limits range from 1 to 200 and the months limit from 1 to
	 * 100; the unit text is passed to the slider along with the caption.
	 */
	private Field createDaysField (String caption, String unit, int maxValue) {
		return createSlider(caption, 1, maxValue, unit);
	}
	
	@Override
	protected Refreshable getChangeCallback () {
		return owner;
	}
}
