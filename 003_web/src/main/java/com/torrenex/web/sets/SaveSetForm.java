/*
 * Form of the save-set dialog: a single Name text field bound to a string property, with the set
 * table below it. Selecting exactly one existing set, or left-double-clicking a row, copies that
 * set's name into the field. The double click also confirms the dialog through the panel's onOk.
 */
package com.torrenex.web.sets;

import com.torrenex.data.config.sets.AbstractSet;
import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.data.util.BeanItem;
import com.vaadin.data.util.ObjectProperty;
import com.vaadin.data.util.PropertysetItem;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;
import com.vaadin.ui.TextField;

import java.util.Set;

public class SaveSetForm extends SetFormBase {

	public static final String NAME = "name";

	private TextField nameField;

	/**
	 * Created in createItem with an empty string; getSetName trims its value, so a name made only
	 * of spaces comes back empty.
	 */
	private ObjectProperty<String> nameValue;

	public SaveSetForm(SaveSetPanel panel) {
		super(panel);
	}

	public String getSetName() {
		return nameValue.getValue().trim();
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		SetSelector<?> selector = getManager().getSelector();
		// selecting an existing set copies its name into the name field
		selector.addRowValueListener(new Property.ValueChangeListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The value is cast to the set of selected ids; zero or several selected rows
				// leave the name field untouched.
				Set<Object> set = (Set<Object>) event.getProperty().getValue();
				if (set.size() == 1) {
					copyNameOf(set.iterator().next());
				}
			}
		});
		selector.addRowClickListener(new ItemClickEvent.ItemClickListener() {

			@Override
			public void itemClick(ItemClickEvent event) {
				if (event.getButton() == MouseEventDetails.MouseButton.LEFT && event.isDoubleClick()) {
					// The clicked item is unwrapped from its BeanItem to reach the set bean, while
					// the value listener passes the selected id directly.
					copyNameOf(((BeanItem<?>) event.getItem()).getBean());
					getContext().onOk();
				}
			}
		});
	}
	
	/**
	 * The argument must be an AbstractSet, otherwise the cast throws ClassCastException.
	 */
	private void copyNameOf(Object object) {
		AbstractSet<?> set = (AbstractSet<?>) object;
		nameField.setValue(set.getName());
	}
	
	@Override
	protected Item createItem() {
		PropertysetItem item = new PropertysetItem();
		nameValue = new ObjectProperty<String>("");
		item.addItemProperty(NAME, nameValue);
		return item;
	}
	
	@Override
	protected void buildFields() {
		nameField = createTextField("Name", "Please enter a name");
		bindField(NAME, nameField);
	}
}
