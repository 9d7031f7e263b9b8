/*
 * Adds previous and next buttons and a minute-resolution date field that pick the earlier period a
 * transaction tree is compared against. Button clicks and date changes move the tree panel's
 * cursor. The panel reports back through onCursorChanged, which puts the cursor start plus the
 * selected interval's extent into the field. getComparisonStart turns the field's value into the
 * start of the compared period. The view reached through getView is the one passed to the
 * constructor, and it holds the navigation state.
 */
package com.torrenex.web.views.data.common.transactiontree;

import com.torrenex.shared.navigation.NavigationDirection;
import com.torrenex.data.transactions.TransactionCursor;
import com.torrenex.data.transactions.TransactionTreeInterval;
import com.torrenex.web.WebApplication;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.common.widgets.LayoutStyler;
import com.torrenex.web.views.data.common.comparison.ComparisonHost;
import com.torrenex.web.views.widgets.NavigationIcons;
import com.vaadin.shared.ui.datefield.Resolution;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.PopupDateField;
import com.vaadin.ui.VerticalLayout;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Wrapper component handling navigation for transaction tree comparisons along a time axis.
 */
@SuppressWarnings("serial")
public class TransactionTreeComparisonHandler extends ComparisonHost {
	public static final String PREVIOUS_BUTTON_ID = "comparePreviousButton";
	public static final String NEXT_BUTTON_ID = "compareNextButton";
	public static final String DATE_FIELD_ID = "compareDateField";
	
	private Button previousButton;
	private Button nextButton;
	private PopupDateField dateField;
	
	public TransactionTreeComparisonHandler(TransactionTreeComparisonView parent) {
		super(parent);
		createComponents();
	}
	
	@Override
	protected void createComponents() {
		previousButton = new Button();
		previousButton.setId(PREVIOUS_BUTTON_ID);
		previousButton.setDescription("Show previous values at the same resolution");
		previousButton.setIcon(NavigationIcons.ARROW_LEFT);
		previousButton.addClickListener(event -> navigateTo(NavigationDirection.PREVIOUS));

		nextButton = new Button();
		nextButton.setId(NEXT_BUTTON_ID);
		nextButton.setIcon(NavigationIcons.ARROW_RIGHT);
		nextButton.setDescription("Show next values at the same resolution");
		nextButton.addClickListener(event -> navigateTo(NavigationDirection.NEXT));

		dateField = new PopupDateField();
		dateField.setId(DATE_FIELD_ID);
		dateField.setResolution(Resolution.MINUTE);
		dateField.setImmediate(true);
		// Every date change, whether typed or set from code here, refreshes the next button and
		// reloads the cursor at its current position.
		dateField.addValueChangeListener(event -> {
                updateButtons();
                getView().getTreePanel().moveCursor(NavigationDirection.CURRENT);
        });
		
		super.createComponents();
	}

	private void updateButtons() {
		Date value = dateField.getValue();
		if (value == null) {
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
		} else {
			// Next stays enabled only while the field's time plus one and a half extents lies
			// before the panel's current time. With a one-hour extent, 10:00 gives 11:30, which
			// enables the button against 12:00 but not against 11:20.
			nextButton.setEnabled(value.getTime() + getTimeExtent() * 1.5 < getView().getTreePanel().getCurrentTime());
		}
	}

    private void navigateTo(NavigationDirection direction) {
        // Without a date there is no anchor, so clicks do nothing.
        if (dateField.getValue() == null) {
            return;
        }
        getView().getTreePanel().moveCursor(direction);
    }

    private long getTimeExtent() {
        return getView().getSelectedInterval().getTimeExtent();
    }

	@Override
	protected void layoutControls(HorizontalLayout hbar) {
		hbar.setWidth("100%");
		LayoutStyler.style(hbar);
		Dialogs.addTo(new Label("Compare with:"), hbar);
		Dialogs.addTo(previousButton, hbar);
		Dialogs.addTo(nextButton, hbar);
		Dialogs.addTo(dateField, hbar);
		hbar.addComponent(LayoutStyler.style(getControl()));
	}

	protected TransactionTreeComparisonView getView() {
		return (TransactionTreeComparisonView) super.getLayout();
	}
	
	@Override
	protected void setComparing(boolean active) {
		super.setComparing(active);
		TransactionTreeComparisonView view = getView();
		if (active) {
			TransactionTreeInterval interval = view.getSelectedInterval();
			// In now mode, or when the end time is not on an interval boundary, the cursor first
			// steps back without loading data.
			if (view.isNowMode() || !interval.isAligned(new Date(view.getEndTime()))) {
				view.getTreePanel().changeCursorNoData(NavigationDirection.PREVIOUS);
			}
			long endTime = view.getEndTime();
			// The field shows the period start: an end of 12:00 with a one-hour extent gives
			// 11:00. Clearing the field when comparison ends disables both buttons through the
			// listener.
			long startTime = endTime - interval.getTimeExtent();
			dateField.setValue(new Date(startTime));
		} else {
			dateField.setValue(null);
		}
	}

	/**
	 * Returns one extent before the field's time, or before the panel's current time when the
	 * field is empty; 11:00 with a one-hour extent gives 10:00.
	 */
	public long getComparisonStart() {
		Date value = dateField.getValue();
		if (value == null) {
			return getView().getTreePanel().getCurrentTime() - getTimeExtent();
		} else {
			return value.getTime() - getTimeExtent();
		}
	}

	public void onCursorChanged(TransactionCursor cursor) {
		previousButton.setEnabled(isPreviousAvailable(cursor));
		long endTime = cursor.getStartTime();
		long duration = getView().getSelectedInterval().getTimeExtent();
		dateField.setValue(new Date(endTime + duration));
	}
	
	/**
	 * Determine if we can place cursor at a position earlier than currently selected period.
	 * @param cursor the cursor position
	 * @return <code>true</code> if data exists before the current values
	 */
	protected boolean isPreviousAvailable(TransactionCursor cursor) {
		// A latest cursor always reports earlier data and an unavailable one never does, both
		// without a server call. Otherwise the previous cursor is fetched, and a RemoteException
		// is logged and counts as no data.
		if (cursor.isLatest()) {
			return true;
		} else if (!cursor.getAvailability().isAvailable()) {
			return false;
		} else {
			try {
				return WebApplication.getContext().getTransactionService().fetchCursor(cursor, NavigationDirection.PREVIOUS).getAvailability().isAvailable();
			} catch (RemoteException ex) {
				WebApplication.logError(ex);
				return false;
			}
		}
	}
	
	@Override
	protected VerticalLayout getLayout() {
		return getView();
	}

}
