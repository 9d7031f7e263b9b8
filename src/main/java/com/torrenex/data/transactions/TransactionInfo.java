/*
 * Names a business transaction by its name and type. Equality and hashCode both use these same two
 * fields, so the class can serve as a key.
 */
package com.torrenex.data.transactions;

import com.torrenex.agent.config.transactions.TransactionType;

import java.io.Serializable;
import java.util.Objects;

/**
 * A business transaction by name and type.
 */
public class TransactionInfo implements Serializable {
	private String name;
	private TransactionType type;

	public TransactionInfo() {
	}

	public TransactionInfo(String name, TransactionType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public TransactionType getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		// Names are compared with Objects.equals, so two null names match. Types are compared by
		// reference with ==.
		return o instanceof TransactionInfo && Objects.equals(name, ((TransactionInfo) o).name) && type == ((TransactionInfo) o).type;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, type);
	}

	@Override
	public String toString() {
		// Only the name is printed, so two transactions of different types print the same.
		return name;
	}
}
