/*
 * Form for choosing how the JProfiler agent gets its port: automatic or manual. An option group
 * drives whether the integer port field is enabled, and getPort turns the selection into a number,
 * 0 for automatic. The field is bound to an item property that starts at 8849. The port field must
 * exist before updateFieldEnabled runs.
 */
package com.torrenex.web.views.jprofiler;

import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.components.SpacerLabel;
import com.torrenex.web.form.AbstractForm;
import com.torrenex.web.form.FormListener;
import com.torrenex.web.form.NoOpFormListener;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Component;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;

import java.util.Arrays;

/**
 * Defines how JProfiler connection will be established
 */
public class PortSettingsStep extends AbstractForm<FormListener> {

	private static final String PORT_FIELD_ID = "port";
	
	// Components
	private OptionGroup modeGroup;

	// Fields
	private ObjectProperty<Integer> portValue;

	public PortSettingsStep() {
		// No form events are handled; callers read the result through getPort.
		setFormListener(new NoOpFormListener());
	}

	@Override
	protected Item createItem() {
		PropertysetItem item = new PropertysetItem();
		// 8849 is the value the port field shows at first. It is returned only after MANUAL is
		// chosen.
		portValue = new ObjectProperty<Integer>(8849);
		item.addItemProperty(PORT_FIELD_ID, portValue);
		return item;
	}

	@Override
	protected void buildFields() {
		modeGroup = new OptionGroup(null, Arrays.asList(PortMode.values()));
		// The initial value is set before the listener is attached, so no change event fires for
		// it.
		modeGroup.setValue(PortMode.AUTO);
		modeGroup.setImmediate(true);
		modeGroup.addValueChangeListener(new Property.ValueChangeListener() {
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				updateFieldEnabled();
			}
		});
		
		
		endFormLayout();
		addFormComponent(new SpacerLabel());
		addFormComponent(new Label("The profiling agent will listen on a specific port that you have to specify in the JProfiler GUI."));
		beginFormLayout();
		
		addFormComponent((Component) modeGroup);
		
		beginGroup("");
		// Only the left margin is set, which indents the port field under the options.
		getCurrentLayout().setMargin(new MarginInfo(false, false, false, true));
		addField(PORT_FIELD_ID, createIntegerField(null));
		endGroup();
		
		// This call sets the initial disabled state for AUTO, because no change event fired for
		// that value.
		updateFieldEnabled();
	}
	
	private void updateFieldEnabled() {
		boolean enabled = getSelectedMode() == PortMode.MANUAL;
		getField(PORT_FIELD_ID).setEnabled(enabled);
	}
	
	private PortMode getSelectedMode() {
		return (PortMode) modeGroup.getValue();
	}
	
	/**
	 * Example: in AUTO this returns 0 whatever the field holds; in MANUAL with 8849 entered, it
	 * returns 8849.
	 */
	public int getPort() {
		PortMode mode = getSelectedMode();
		switch (mode) {
			case MANUAL:
				IntegerField portField = (IntegerField) getField(PORT_FIELD_ID);
				return portField.getNumberValue();
			
			case AUTO:
				return 0;
				
			default:
				// Reached only by a mode without a case above; the exception message is the mode
				// name.
				throw new RuntimeException(mode.name());
		}
	}

	/**
	 * The toString value is the description, which the option group displays for each mode.
	 */
	static enum PortMode {
		AUTO("Automatic assignment. You will get an inbox message with the port number"), 
		MANUAL("Manually enter a port number");
		
		private String description;

		private PortMode(String description) {
			this.description = description;
		}
		
		@Override
		public String toString() {
			return description;
		}
	}
	
}
