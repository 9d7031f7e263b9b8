/*
 * Single-field form that binds the frequency unit of a GlobalConfig shared with the other global
 * settings forms. Its form listener is a no-op, so changes are reported only through the owner
 * callback. The owning panel commits it together with its sibling forms.
 */
package com.torrenex.web.config.update;

import com.common.util.ui.Refreshable;
import com.torrenex.data.config.FrequencyUnit;
import com.torrenex.data.config.GlobalConfig;
import com.torrenex.web.components.EnumField;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.vaadin.data.Item;
import com.vaadin.data.util.BeanItem;

public class FrequencyUnitForm extends AbstractForm<FormListener> {
	private GlobalConfig config;
	private Refreshable owner;

	public FrequencyUnitForm (Refreshable owner, GlobalConfig config) {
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
		bindField("frequencyUnit", createFrequencyUnitField());
	}
	
	private EnumField<FrequencyUnit> createFrequencyUnitField () {
		EnumField<FrequencyUnit> field = createEnumField("Frequency unit for telemetries", FrequencyUnit.class);
		// In immediate mode each selection is sent to the server as soon as it is made.
		field.setImmediate(true);
		field.setDescription("Many small telemetries display frequency values. Choose a frequency setting" + 
				" that corresponds to the average transaction volume.");
		return field;
	}
	
	/**
	 * Change notifications go to the owner passed in, not to the form listener.
	 */
	@Override
	protected Refreshable getChangeCallback () {
		return owner;
	}
	
	@Override
	public void afterCommit () {
		super.afterCommit();
	}
}
