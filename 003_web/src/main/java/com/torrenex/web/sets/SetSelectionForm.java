/*
 * Form of the add-set dialog with no bound fields; it only tracks which selector row is chosen. A
 * value change stores the selected id and enables OK when that id is non-null. A left double click
 * stores the clicked id and confirms at once.
 */
package com.torrenex.web.sets;

import com.vaadin.data.Item;
import com.vaadin.data.Property;
import com.vaadin.event.ItemClickEvent;
import com.vaadin.shared.MouseEventDetails;

public class SetSelectionForm extends SetFormBase {

	private Object selection;

	public SetSelectionForm(OpenSetPanel panel) {
		super(panel);
	}
	
	public Object getSelectedSet() {
		return selection;
	}
	

	@Override
	protected Item createItem() {
		return null;
	}

	@Override
	protected void buildFields() {
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		final SetSelector selector = getSelector();
		selector.addRowValueListener(new Property.ValueChangeListener() {

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				selection = event.getProperty().getValue();
				getContext().endFormLayout(selection != null);
			}
		});
		// a double click selects the set and confirms the dialog
		selector.addRowClickListener(new ItemClickEvent.ItemClickListener() {

			@Override
			public void itemClick(ItemClickEvent event) {
				if (event.getButton() == MouseEventDetails.MouseButton.LEFT && event.isDoubleClick()) {
					selection = event.getItemId();
					getContext().onOk();
				}
			}
		});
		// OK starts disabled; the value listener above is the only code here that can enable it
		// again.
		getContext().validateFields().setOkEnabled(false);
	}
	
	public void focus() {
		getSelector().focus();
	}
}
