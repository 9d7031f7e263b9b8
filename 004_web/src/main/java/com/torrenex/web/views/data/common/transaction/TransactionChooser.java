/*
 * Shows the currently chosen transaction as a button, a category icon and a text label laid out in
 * one row. The first click on the button asks the subclass for a TransactionList through
 * createTransactionList and then reuses that list on later clicks. Callers report a selection back
 * through showTransaction, which rebuilds the icon and the text from the transaction's category
 * and an optional event type.
 */
package com.torrenex.web.views.data.common.transaction;

import com.torrenex.agent.config.transactions.PolicyEventType;
import com.torrenex.data.transactions.TransactionInfo;
import com.torrenex.web.common.Dialogs;
import com.torrenex.web.config.recording.transactions.TransactionCategory;
import com.torrenex.web.views.data.common.BaseDataView;
import com.vaadin.server.FontIcon;
import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.io.Serializable;

public abstract class TransactionChooser extends HorizontalLayout {
	private BaseDataView environment;
	private Button chooseButton;
	private Label iconLabel;
	private Label valueLabel;
	private TransactionList transactionList;
	public static final String CHOOSE_BUTTON_ID = "transactionChooseButton";

	public TransactionChooser(BaseDataView environment) {
		this.environment = environment;
		
		// The listener is cast to an intersection type with Serializable so the lambda can be
		// serialized along with the component.
		chooseButton = new Button("Choose Transaction", (Button.ClickListener & Serializable) (clickEvent) -> {
			refreshList();
		});
		chooseButton.setId(CHOOSE_BUTTON_ID);
		iconLabel = new Label();
		valueLabel = new Label();
		
		valueLabel.setWidth("100%");
	
		setWidth("100%");
		setSpacing(true);
		Dialogs.addToLayout(chooseButton, this);
		Dialogs.addToLayout(iconLabel, this);
		Dialogs.addToLayout(valueLabel, this);
		// An expand ratio of 1 on the value label alone gives it all leftover width, so the button
		// and icon keep their natural size.
		setExpandRatio(valueLabel, 1.0f);
	}
	
	protected abstract TransactionList createTransactionList();

	public BaseDataView getEnvironment() {
		return environment;
	}

	/**
	 * The list is created lazily on the first click and kept in the field, so every later click
	 * shows the same instance again.
	 */
	private void refreshList() {
		if (transactionList == null) {
			transactionList = createTransactionList();
		}
		transactionList.show();
	}

	/**
	 * For example, name "checkout" with a non-null type T yields "[T] checkout". A null info or a
	 * null name yields the empty text with no icon, because icon stays null. A type with no
	 * matching category also clears the icon.
	 */
	public void showTransaction(TransactionInfo info, PolicyEventType type) {
		StringBuilder buf = new StringBuilder();
		FontIcon icon = null;
		if (info == null || info.getName() == null) {
			buf.append(getEmptyText());
		}
		else {
			TransactionCategory category = TransactionCategory.findByType(info.getType());
			icon = category == null ? null : category.getIcon();
			if (type != null) {
				buf.append("[").append(type).append("] ");
			}
			buf.append(info.getName());
		}
		iconLabel.setIcon(icon);
		valueLabel.setValue(buf.toString());
	}

	/**
	 * Subclasses can override this to change the placeholder shown when nothing is selected.
	 */
	protected String getEmptyText() {
		return "[no transaction selected]";
	}
}
