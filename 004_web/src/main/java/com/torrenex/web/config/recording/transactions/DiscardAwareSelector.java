/*
 * Wraps a conditional selector step so that it follows the discard field of a transaction filter.
 * While discard is set, the condition checkbox is hidden and forced off, and a warning row is
 * shown instead. disabledByDiscard records that the condition was on before discard turned it off,
 * so the next activation without discard turns it on again. onActivate uses the warning row
 * created in addLayoutComponents.
 */
package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.base.Bean;
import com.torrenex.web.common.form.ConditionalSelectorStep;
import com.torrenex.web.common.selector.base.Selector;
import com.torrenex.web.common.widgets.IconHelper;
import com.torrenex.web.common.widgets.IconStyle;
import com.torrenex.web.common.widgets.Icons;
import com.torrenex.web.config.recording.transactions.filter.TransactionFilter;
import com.vaadin.shared.ui.label.ContentMode;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.VerticalLayout;

public class DiscardAwareSelector<T extends Bean> extends ConditionalSelectorStep<T> {

	public static final String DISCARDED_WARNING_ID = "discardedWarning";
	private TransactionFilter policyFilter;
	private HorizontalLayout warningLayout;
	/**
	 * True only while the condition is off because of discard rather than because the user
	 * unchecked it.
	 */
	private boolean disabledByDiscard;

	public DiscardAwareSelector(Selector<T> selector, String caption, String description, String propertyId, TransactionFilter policyFilter) {
		super(selector, caption, description, propertyId);
		this.policyFilter = policyFilter;
	}

	@Override
	protected void addLayoutComponents(VerticalLayout layout) {
		super.addLayoutComponents(layout);
		warningLayout = new HorizontalLayout();
		warningLayout.setSpacing(true);
		warningLayout.addComponent(new Label(IconHelper.toHtml(Icons.BLOCKED, IconStyle.RIGHT_SPACING, IconStyle.MIDDLE) +
				"<span class=\"middle-aligned\">The settings for a discarded business transaction cannot be configured</span>", ContentMode.HTML));
		warningLayout.setId(DISCARDED_WARNING_ID);
		layout.addComponent(warningLayout);
		// The warning starts hidden; onActivate decides its visibility.
		warningLayout.setVisible(false);
	}

	/**
	 * Trace: condition checked, discard set, activate → flag true, condition unchecked. Discard
	 * cleared, activate → flag false, condition checked again. A user who unchecked it without
	 * discard has the flag false, so it stays unchecked.
	 */
	@Override
	public void onActivate() {
		super.onActivate();
		Boolean discarded = isDiscarded();
		if (discarded) {
			if (isConditionChecked()) {
				disabledByDiscard = true;
				setConditionChecked(false);
			}
		} else {
			if (!isConditionChecked() && disabledByDiscard) {
				disabledByDiscard = false;
				setConditionChecked(true);
			}
		}
		warningLayout.setVisible(discarded);
		// The warning and the checkbox are shown alternately: exactly one of them is visible.
		setConditionVisible(!discarded);
	}

	/**
	 * When discarded, the parent's default is saved in the flag and false returned; e.g. a default
	 * of true gives false now and true after discard is cleared.
	 */
	@Override
	protected Boolean getDefaultChecked() {
		if (isDiscarded()) {
			disabledByDiscard = super.getDefaultChecked();
			return false;
		}
		return super.getDefaultChecked();
	}

	/**
	 * While discarded, the parent's deactivate is not called.
	 */
	@Override
	public void deactivate() {
		if (!isDiscarded()) {
			super.deactivate();
		}
	}

	/**
	 * The filter's discard field must hold a Boolean for this cast.
	 */
	private Boolean isDiscarded() {
		return (Boolean) policyFilter.findField("discard").getValue();
	}

}
