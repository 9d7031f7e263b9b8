package com.torrenex.web.common.filter;

import com.torrenex.web.common.table.tree.SampleRow;
import com.torrenex.web.common.widgets.EnumOptions;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;

/**
 * A bar with a filter text field that tells its host when the text changes; subclasses add more
 * controls in initComponents. Subclasses call initFilter when they are set up.
 */
@SuppressWarnings("serial")
public abstract class AbstractFilterComponent extends HorizontalLayout implements FilterComponent<SampleRow> {

	public static final String FILTER_FIELD_ID = "filterTextField";

	private FilterHost host;
	private TextField textField;
	private boolean silent;

	protected AbstractFilterComponent(FilterHost host) {
		this.host = host;
		setSpacing(true);
	}

	protected void initFilter() {
		initComponents();
	}

	protected void initComponents() {
		textField = new TextField();
		textField.setId(FILTER_FIELD_ID);
		textField.setInputPrompt("Filter");
		textField.setImmediate(true);
		textField.addValueChangeListener(event -> fireFilterChanged());
		addComponent(textField);
	}

	protected <E extends Enum<E>> EnumOptions<E> addEnumDropDown(Class<E> type) {
		EnumOptions<E> dropDown = EnumOptions.of(type);
		dropDown.setNullSelectionAllowed(true);
		dropDown.setValue(null);
		dropDown.setImmediate(true);
		dropDown.addValueChangeListener(event -> fireFilterChanged());
		addComponent(dropDown);
		return dropDown;
	}

	/**
	 * Runs the change without telling the host.
	 */
	protected void updateSilently(Runnable change) {
		silent = true;
		try {
			change.run();
		} finally {
			silent = false;
		}
	}

	private void fireFilterChanged() {
		if (!silent) {
			host.filterChanged();
		}
	}

	public TextField getTextField() {
		return textField;
	}

	@Override
	public FilterSelection getSelection() {
		String text = textField.getValue();
		return text == null || text.trim().isEmpty() ? null : new FilterSelection(text.trim());
	}
}
