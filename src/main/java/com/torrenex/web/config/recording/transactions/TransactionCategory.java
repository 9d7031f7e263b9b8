package com.torrenex.web.config.recording.transactions;

import com.torrenex.agent.config.transactions.TransactionType;
import com.torrenex.web.common.widgets.IcoMoonIcon;
import com.vaadin.server.FontAwesome;
import com.vaadin.server.FontIcon;

/**
 * The categories of transaction definitions with their icons: the part of 004's
 * TransactionCategory that the dashboard uses, until that class with its definition wizards is in
 * the build and replaces this one.
 */
public enum TransactionCategory {
	WEB(TransactionType.WEB, FontAwesome.GLOBE),
	EJB(TransactionType.EJB, IcoMoonIcon.BEAN),
	SPRING(TransactionType.SPRING, IcoMoonIcon.BEAN),
	ANNOTATED(TransactionType.ANNOTATED, IcoMoonIcon.COG2),
	DEVOPS(TransactionType.DEVOPS, IcoMoonIcon.COG2),
	POJO(TransactionType.POJO, IcoMoonIcon.COG2),
	RMI(TransactionType.RMI, IcoMoonIcon.REMOTE);

	private final TransactionType transactionType;
	private final FontIcon icon;

	TransactionCategory(TransactionType transactionType, FontIcon icon) {
		this.transactionType = transactionType;
		this.icon = icon;
	}

	/**
	 * Null when no category has the type.
	 */
	public static TransactionCategory findByType(TransactionType transactionType) {
		for (TransactionCategory category : values()) {
			if (category.transactionType == transactionType) {
				return category;
			}
		}
		return null;
	}

	public FontIcon getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return transactionType.toString();
	}
}
