/*
 * Builds the first wizard page for editing one group configuration: a name field (only when the
 * constructor flag is true), a group-type choice, and one override checkbox per entry of
 * RecordingGroupView.CATEGORIES, each bound to that category's "<key>.used" property. The same
 * form instance is handed to the later recording steps, which can ask it through isGroupKeyUnused
 * whether a category is overridden. The name field checks the name against the other beans of the
 * parent selector and converts between the plain name shown and the hierarchy path stored.
 */
package com.torrenex.web.config.recording;

import com.torrenex.agent.config.VmType;
import com.torrenex.common.config.GroupConfigs;
import com.torrenex.common.config.HierarchyPaths;
import com.torrenex.data.config.GroupConfig;
import com.torrenex.data.vmdata.VmIdentifier;
import com.torrenex.web.common.converters.StringConverter;
import com.torrenex.web.common.navigation.WizardPageContent;
import com.torrenex.web.common.selector.form.Selector;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.vaadin.data.Validator;
import com.vaadin.data.util.converter.Converter;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.Field;
import com.vaadin.ui.Label;
import com.vaadin.ui.OptionGroup;
import com.vaadin.ui.TextField;

import java.io.Serializable;
import java.util.Collection;
import java.util.Locale;

public class GroupSettingsForm extends Selector<GroupConfig> implements WizardPageContent {

	private boolean addingNew;

	public GroupSettingsForm(boolean admin) {
		this.addingNew = admin;
	}

	/**
	 * Reads the checkbox bound in buildFields under "<groupKey>.used" and negates it, so the
	 * result is true when the category is not overridden; groupKey must be one of the category
	 * keys, and a null field value makes the unboxing cast throw NullPointerException.
	 */
	public boolean isGroupKeyUnused(String groupKey) {
		return !(boolean) getField(groupKey + "." + "used").getValue();
	}

	@Override
	protected void buildFields() {
		// The hint label's last sentence is appended only when addsAtSelectedLevel() returns true.
		if (addingNew) {
			bindField("hierarchyPath", createNameField());
			addRow(new Label("The group name must not contain slashes."
					+ (addsAtSelectedLevel() ? " The group will be added at the selected level." : "")));
		}
		bindField("groupType", createGroupTypeField());
		addRow(new Label("VM pools allow you to connect any number of exchangeable VMs with the exact same configuration."));

		addSpacer();
		addRow(new Label("Override settings for the following categories:", ContentMode.HTML));
		// Each toggle call here is repeated at the end of the method, so the calls stay paired.
		toggleIndent();
		for (RecordingGroupView.Category category : RecordingGroupView.CATEGORIES) {
			// Binding to the category's used key, e.g. "samplingOptions.used", is what lets
			// isGroupKeyUnused find the field again.
			bindField(category.getUsedKey(), (Field) createCheckBox(category.getLabel()));
		}
		addSpacer();
		toggleInfoSection();
		addRow(new Label("Thresholds and triggers operate on data from "
				+ "all recursively contained VMs in this group. "
				+ "These settings are not overridden.", ContentMode.HTML));
		addRow(new Label("Double click on a table column in order to go directly to the desired step.",
				ContentMode.HTML));

		toggleInfoSection();
		toggleIndent();
	}

	private Field createNameField() {
		// The bean is captured once here; both the validator and the converter work against this
		// bean.
		GroupConfig group = getBean();
		TextField nameField = createTextField("Group name", "Please enter a group name");
		nameField.setWidth("30em");
		// The identifier combines the typed name with the current group-type selection, so the
		// same name under the other type passes; the intersection cast lets the lambda be
		// serialized with the component.
		nameField.addValidator((Validator & java.io.Serializable) newValue -> {
			String newName = (String) newValue;
			VmType type = (VmType) getField("groupType").getValue();
			if (groupExists(new VmIdentifier(newName, type), group)) {
				throw new Validator.InvalidValueException("This group already exists. Please edit that group instead.");
			}
		});

		// the field shows the plain group name while the model holds the full hierarchy path
		nameField.setConverter(new StringConverter() {
			public String toModel(String value, Class<? extends String> targetType, Locale locale)
					throws Converter.ConversionException {
				// The conversion error text points the user to the slash rule shown in the label
				// under the field.
				if (!GroupConfigs.isValidGroupName(value)) {
					throw new Converter.ConversionException("The group name is invalid. Please read the explanation "
							+ "below the text field.");
				}

				return HierarchyPaths.toHierarchyPath(group, value);
			}

			public String toPresentation(String value, Class<? extends String> targetType, Locale locale)
					throws Converter.ConversionException {
				return HierarchyPaths.toDisplayName(value, group.getHierarchySeparatorChar());
			}

			// The untyped entry points cast to String and forward to the typed methods, so both
			// directions run the name check and path mapping.
			@Override
			public Object convertToPresentation(Object value2,
					Class targetType, Locale locale) throws Converter.ConversionException {
				return toPresentation((String) value2, targetType, locale);
			}

			@Override
			public Object convertToModel(Object value2,
					Class targetType, Locale locale) throws Converter.ConversionException {
				return toModel((String) value2, targetType, locale);
			}
		});

		return nameField;
	}

	private Field createGroupTypeField() {
		OptionGroup typeField = new OptionGroup("Group type");
		typeField.addItem(VmType.GROUP);
		typeField.addItem(VmType.POOL);

		// When the flag is false the type shown cannot be changed.
		if (!addingNew) {
			makeReadOnly(typeField);
		}
		return typeField;
	}

	/**
	 * Walks every bean of the parent selector and stops at the first one whose identifier equals
	 * the given one by equals.
	 */
	private boolean groupExists(VmIdentifier identifier, GroupConfig item) {
		// The identity check skips the bean being edited, so keeping its own name is allowed.
		for (GroupConfig group : (Collection<GroupConfig>) getParentSelector().getBeans()) {
			if (group != item && group.getGroupIdentifier().equals(identifier)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void discardChanges() {
		// no action required
	}

	@Override
	public boolean isStepEnabled() {
		return true;
	}

	@Override
	public boolean isRootGroup() {
		return getBean().isRoot();
	}

	@Override
	public String getHelpText() {
		return null;
	}

}
