/*
 * A dialog over SetSupport that asks for a name and stores the selector's items as a set under it.
 * Its form binds a text field to the name property and shows the set table, and choosing a row
 * copies that set's name into the field. On OK, canAdvance trims the name: a new name is replaced
 * at once, while for an existing one the dialog asks first and the callback given to the
 * confirmation replaces the set and closes the dialog.
 */
package com.torrenex.web.common.selector.sets;

import com.torrenex.data.config.sets.AbstractSet;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.dialog.ConfigDescription;
import com.torrenex.web.common.form.AbstractForm;
import com.torrenex.web.common.form.EmptyStep;
import com.vaadin.data.Item;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.ui.TextField;

/**
 * The dialog that saves the selector's items under a name; a set with the same name is replaced
 * only after the user confirms it.
 */
public class EditingTask extends SetSelectorDialog {

	public static final String NAME_ID = "name";

	/**
	 * Starts as the empty string rather than null, because canAdvance calls trim on the value.
	 */
	private final ObjectProperty<String> name = new ObjectProperty<>("");

	public EditingTask(SetSupport<?, ?, ?> support) {
		super(support);
		init();
	}

	public void execute() {
		open();
	}

	@Override
	protected String getTitle() {
		return "Save " + getSetSupport().getItemLabel(false);
	}

	@Override
	protected String getOkCaption() {
		return "Save";
	}

	@Override
	protected ConfigDescription getDescription() {
		return new ConfigDescription("save.svg", "Please enter a name for the " + getSetSupport().getItemLabel(false) + ".", getSetSupport().getSetTypeName());
	}

	@Override
	protected AbstractForm createField() {
		return new AbstractForm<EmptyStep>(new EmptyStep()) {
			@Override
			protected Item createItem() {
				PropertysetItem item = new PropertysetItem();
				item.addItemProperty(NAME_ID, name);
				return item;
			}

			@Override
			protected void addFields() {
				TextField field = createTextField("Name", "Please enter a name");
				field.setNullRepresentation("");
				bindField(NAME_ID, field);
				SetContainer<?> sets = getSetSupport().getSetContainer();
				sets.addValueChangeListener(event -> {
					// Deselecting a row gives null, and the field keeps whatever text it has.
					if (event.getProperty().getValue() != null) {
						field.setValue(((AbstractSet<?>) event.getProperty().getValue()).getName());
					}
				});
				addComponent2(sets);
			}
		};
	}

	@Override
	protected boolean canAdvance() {
		String setName = name.getValue().trim();
		if (!getSetSupport().containsSet(setName)) {
			getSetSupport().replaceSet(setName);
			return true;
		}
		Dialogs.confirm("Save", "Do you want to overwrite the existing " + getSetSupport().getItemLabel(false) + "?", "Proceed", "Cancel",
				choice -> {
					getSetSupport().replaceSet(setName);
					close();
				});
		// Returning false keeps the dialog open while the confirmation is shown; the callback
		// closes the dialog itself after replacing.
		return false;
	}
}
