/*
 * Base selector for transaction definitions: naming and policies are reported as unsupported,
 * there is no default name, and clear events are ignored. addDescriptionField adds a required
 * custom-description field checked by DefinitionNameValidator, which rejects a name when
 * TransactionDefSelector2.isDuplicateName reports a clash with the selector mode's existing values
 * for the edited definition.
 */
package com.torrenex.web.config.recording.transactions;

import com.google.common.base.Function;
import com.torrenex.agent.config.transactions.TransactionDef;
import com.torrenex.web.common.events.SelectorListener;
import com.torrenex.web.common.form.CheckedStringField;
import com.torrenex.web.common.selector.base.Selector;
import com.torrenex.web.common.selector.editor.SelectorMode;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.validator.AbstractStringValidator;

public abstract class TransactionDefSelector extends Selector<TransactionDef> implements SelectorListener {


	@Override
	public void onClear() {
	}

	@Override
	public boolean supportsNaming() {
		return false;
	}

	@Override
	public boolean supportsPolicies() {
		return false;
	}

	@Override
	public String getDefaultName() {
		return null;
	}

	/**
	 * The type label appears in both the tooltip and the required error, so a subclass overriding
	 * getTypeLabel changes both.
	 */
	protected void addDescriptionField() {
		CheckedStringField descriptionField = new CheckedStringField();
		descriptionField.setCaption("Custom description");
		descriptionField.setWidth("100%");
		descriptionField.setRequired(true);
		descriptionField.setDescription("If selected, a custom name can be given to the " + getTypeLabel() +
			". Otherwise, an automatic default name will be used.");
		descriptionField.setRequiredError("Please enter a " + getTypeLabel() + " name");
		// No name mapper and exactMatch false, with a message about an existing definition name.
		descriptionField.addValidator(new DefinitionNameValidator(null, "A business transaction definition with that name already exists", false));
		addField("description", descriptionField);
	}

	/**
	 * Default wording; subclasses may override it.
	 */
	protected String getTypeLabel() {
		return "transaction type";
	}

	/**
	 * Inner class, so each validator reads the edited item and selector mode of its enclosing
	 * selector.
	 */
	public class DefinitionNameValidator extends AbstractStringValidator {

		private boolean exactMatch;
		private Function<String, String> nameMapper;

		/**
		 * Chains to no mapper, the generic duplicate message and exact matching.
		 */
		public DefinitionNameValidator() {
			this(null);
		}

		public DefinitionNameValidator(Function<String, String> nameMapper) {
			this(nameMapper, "Such a business transaction definition already exists", true);
		}

		public DefinitionNameValidator(Function<String, String> nameMapper, String errorMessage, boolean exactMatch) {
			super(errorMessage);
			this.nameMapper = nameMapper;
			this.exactMatch = exactMatch;
		}

		/**
		 * The mapper, when present, rewrites the name before the duplicate check, so the check
		 * runs on the mapped form.
		 */
		protected boolean isUnique(String name) {
			if (nameMapper != null) {
				name = nameMapper.apply(name);
			}
			// The cast requires the edited item to be a BeanItem of TransactionDef.
			return !TransactionDefSelector2.isDuplicateName(name, ((BeanItem<TransactionDef>) getEditedItem()).getBean(),
				getSelectorMode().getExistingValues(), exactMatch);
		}

		@Override
		protected boolean isValidValue(String value) {
			// Valid means unique; there is no separate format check.
			return isUnique(value);
		}
	}

}
