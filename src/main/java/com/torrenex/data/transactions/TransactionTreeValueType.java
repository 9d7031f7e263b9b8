package com.torrenex.data.transactions;

/**
 * The values of a transaction tree node that a time line can show. toString gives the caption.
 */
public enum TransactionTreeValueType {
	TOTAL_TIME("Total time"),
	AVERAGE_TIME("Average time"),
	COUNT("Count");

	private final String caption;

	TransactionTreeValueType(String caption) {
		this.caption = caption;
	}

	/**
	 * The constant of the given name, null if there is none.
	 */
	public static TransactionTreeValueType getByName(String name) {
		for (TransactionTreeValueType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return caption;
	}
}
