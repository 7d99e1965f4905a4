package com.ibm.rational.test.common.models.behavior.cbdata;

import org.eclipse.emf.common.util.Enumerator;

/**
 * What a data source controller does to its data source: moves it to its next row, or back to its
 * first.
 */
public enum DataSourceOperation implements Enumerator {
	INCREMENT(0, "INCREMENT", "INCREMENT"),
	RESET(1, "RESET", "RESET");

	/** @return the literal with the name or literal string, or null */
	public static DataSourceOperation get(String literal) {
		for (DataSourceOperation result : values()) {
			if (result.toString().equals(literal))
				return result;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private DataSourceOperation(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
