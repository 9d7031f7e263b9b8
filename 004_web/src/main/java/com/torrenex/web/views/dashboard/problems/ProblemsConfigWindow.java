/*
 * Lets the user choose which policy event types count as problems, set an absolute count threshold
 * and a percentage threshold for each, and pick the measure shown first in bar labels.
 * addMainContent builds one grid row per type from the saved dashboard settings and records each
 * row's threshold fields and labels, so refreshEnabled can enable them only while that row's check
 * box is ticked. applyChanges validates the ticked rows, writes a new config list for every type
 * into the panel's dashboard settings and then refreshes the panel. The EnumMaps and the multimap
 * are filled only in addMainContent and are read by refreshEnabled and applyChanges.
 */
package com.torrenex.web.views.dashboard.problems;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.user.viewsettings.DashboardSettings;
import com.torrenex.data.user.viewsettings.ProblemPolicyEventConfig;
import com.torrenex.data.user.viewsettings.ProblemPolicyPrimaryMeasure;
import com.torrenex.vaadin.IntegerField;
import com.torrenex.web.common.widgets.FormErrorLabel;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.config.ConfigPanel;
import com.vaadin.data.Property;
import com.vaadin.data.Validator;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.CheckBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.FormLayout;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProblemsConfigWindow extends ConfigPanel {
	
	/**
	 * Source of the dashboard settings that are both read and written; it is refreshed after
	 * applying.
	 */
	private ProblemsPanel panel;

	private EnumMap<PolicyEventType, CheckBox> checkBoxes = new EnumMap<>(PolicyEventType.class);
	private EnumMap<PolicyEventType, IntegerField> absoluteFields = new EnumMap<>(PolicyEventType.class);
	private EnumMap<PolicyEventType, IntegerField> percentageFields = new EnumMap<>(PolicyEventType.class);
	/**
	 * For each type, the components after its check box (both threshold fields and both labels),
	 * which refreshEnabled toggles together and applyChanges scans for fields.
	 */
	private Multimap<PolicyEventType, Component> dependentComponents = ArrayListMultimap.create();
	private OptionGroup primaryMeasureGroup;
	private FormErrorLabel statusLabel;
	
	public ProblemsConfigWindow(ProblemsPanel panel) {
		this.panel = panel;
		initContent();
	}

	@Override
	protected void addMainContent(VerticalLayout content) {
		GridLayout gridLayout = new GridLayout();
		// Five columns match the five components added per type: check box, absolute field, "and"
		// label, percentage field and trailing label. newLine then starts the next type's row.
		gridLayout.setColumns(5);
		gridLayout.setSpacing(true);
		// One listener is shared by all check boxes. The intersection cast makes the lambda
		// Serializable like the components that hold it.
		Property.ValueChangeListener valueChangeListener = (Property.ValueChangeListener & Serializable)e -> refreshEnabled();
		DashboardSettings dashboardSettings = panel.getDashboardSettings();
		List<ProblemPolicyEventConfig> policyEventConfigs = dashboardSettings.getProblemPolicyEventTypes();
		for (PolicyEventType eventType : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
			// A type without a saved config falls back to a fresh one, so every type gets a row.
			ProblemPolicyEventConfig config = findConfig(eventType, policyEventConfigs);
			CheckBox checkbox = new CheckBox(eventType.toString() + ", more than", config.isSelected());
			checkbox.addValueChangeListener(valueChangeListener);
			checkBoxes.put(eventType, checkbox);
			addLayoutComponent(checkbox, gridLayout, eventType, false);
			IntegerField absoluteField = new IntegerField();
			absoluteField.setValue(String.valueOf(config.getAbsoluteThreshold()));
			absoluteField.setColumns(7);
			addDependentComponent(absoluteField, gridLayout, eventType);
			absoluteFields.put(eventType, absoluteField);
			addDependentComponent(new Label("and"), gridLayout, eventType);
			IntegerField percentageField = new IntegerField();
			percentageField.setValue(String.valueOf(config.getPercentageThreshold()));
			percentageField.setColumns(3);
			addDependentComponent(percentageField, gridLayout, eventType);
			percentageFields.put(eventType, percentageField);
			// This validator only rejects values above 100; lower bounds are not checked here.
			percentageField.addValidator((Validator & Serializable) v -> {
				if (((Number)v).intValue() > 100) {
					throw new Validator.InvalidValueException("The percentage must be less or equal to 100");
				}
			});
			addDependentComponent(new Label("% of total count"), gridLayout, eventType);
			gridLayout.newLine();
		}
		content.addComponent(gridLayout);
		content.setExpandRatio(gridLayout, 1F);
		FormLayout formLayout = new FormLayout();
		formLayout.setMargin(new MarginInfo(true, false, true, false));
		primaryMeasureGroup = new OptionGroup("Primary measure", Arrays.asList(ProblemPolicyPrimaryMeasure.values()));
		primaryMeasureGroup.setValue(dashboardSettings.getProblemPolicyPrimaryMeasure());
		formLayout.addComponent(primaryMeasureGroup);
		content.addComponent(formLayout);
		this.statusLabel = new FormErrorLabel(FormErrorLabel.Severity.FORM);
		content.addComponent(statusLabel);
		// Called once after building so the initial enabled state matches the saved selections,
		// because the listener only reacts to later changes.
		refreshEnabled();
	}

	/**
	 * Linear search by type. If the list holds duplicates, the first match wins; a missing type
	 * yields a new default config rather than null.
	 */
	private ProblemPolicyEventConfig findConfig(PolicyEventType eventType, List<ProblemPolicyEventConfig> policyEventConfigs) {
		for (ProblemPolicyEventConfig config : policyEventConfigs) {
			if (config.getPolicyEventType() == eventType) {
				return config;
			}
		}
		return newConfig(eventType);
	}

	private @NotNull ProblemPolicyEventConfig newConfig(PolicyEventType eventType) {
		ProblemPolicyEventConfig config = new ProblemPolicyEventConfig();
		config.setPolicyEventType(eventType);
		return config;
	}

	// enables the threshold fields of each row according to its check box
	private void refreshEnabled() {
		for (PolicyEventType eventType : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
			boolean enabled = (boolean)checkBoxes.get(eventType).getValue();
			for (Component dependent : dependentComponents.get(eventType)) {
				dependent.setEnabled(enabled);
			}
		}
	}

	private void addDependentComponent(Component component, GridLayout gridLayout, PolicyEventType eventType) {
		addLayoutComponent(component, gridLayout, eventType, true);
	}
	
	/**
	 * Components are added in call order, so the GridLayout places them left to right in the
	 * current row. Only dependent components are registered for enabling.
	 */
	private void addLayoutComponent(Component component, GridLayout gridLayout, PolicyEventType eventType, boolean isDependent) {
		if (isDependent) {
			dependentComponents.put(eventType, component);
		}
		gridLayout.addComponent(component);
		gridLayout.setComponentAlignment(component, Alignment.MIDDLE_LEFT);
	}
	
	@Override
	protected ConfigDescription getHelpInfo() {
		return new ConfigDescription("browse.svg", "Select policy violations", "Only transactions with the selected policy violations that exceed the configured thresholds are shown as problems");
	}
	
	@Override
	protected String getWindowCaption() {
		return "Configure Problems";
	}

	@Override
	public void applyChanges() {
		// only the fields of selected rows are validated
		for (PolicyEventType eventType : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
			if ((boolean)checkBoxes.get(eventType).getValue()) {
				for (Component dependent : dependentComponents.get(eventType)) {
					if (dependent instanceof Field) {
						Field<?> field = (Field<?>)dependent;
						try {
							field.validate();
						}
						catch (Validator.InvalidValueException e) {
							// The first invalid field stops the whole apply: its message is shown,
							// it gets focus, and nothing is saved.
							statusLabel.setValue(e.getMessage());
							field.focus();
							return;
						}
					}
				}
			}
		}
		// Reached only when every field in every ticked row has passed validation.
		super.applyChanges();
		List<ProblemPolicyEventConfig> configs = new ArrayList<>();
		List<ProblemPolicyEventConfig> previousConfigs = panel.getDashboardSettings().getProblemPolicyEventTypes();
		for (PolicyEventType eventType : ProblemPolicyEventConfig.ALL_POLICY_TYPES) {
			// A new config is built for every type, so the saved list always covers all of
			// ALL_POLICY_TYPES in that order, unticked types included.
			ProblemPolicyEventConfig config = newConfig(eventType);
			config.setSelected((boolean)checkBoxes.get(eventType).getValue());
			ProblemPolicyEventConfig previous = findConfig(eventType, previousConfigs);
			// Text that does not parse as an int, such as an empty field, keeps the previously
			// saved threshold. Unticked rows skip validation but still go through this parse.
			config.setAbsoluteThreshold(parseThreshold(absoluteFields.get(eventType).getValue(), previous.getAbsoluteThreshold()));
			config.setPercentageThreshold(parseThreshold(percentageFields.get(eventType).getValue(), previous.getPercentageThreshold()));
			configs.add(config);
		}
		DashboardSettings dashboardSettings = panel.getDashboardSettings();
		dashboardSettings.setProblemPolicyEventTypes(configs);
		dashboardSettings.setProblemPolicyPrimaryMeasure((ProblemPolicyPrimaryMeasure)primaryMeasureGroup.getValue());
		// Called only after both settings are written, so the refresh sees the new values.
		panel.refresh();
	}
	
	private static int parseThreshold(String value, int fallback) {
		try {
			return Integer.parseInt(value);
		}
		catch (NumberFormatException e) {
			return fallback;
		}
	}

	@Override
	protected void clearStatus() {
		// Clears the validation message left by an earlier failed apply, then performs the
		// inherited status reset.
		statusLabel.setValue("");
		super.clearStatus();
	}
	
	@Override
	protected String getWindowWidth() {
		return "40em";
	}

}
