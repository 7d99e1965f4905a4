package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How a sample size is given: a percentage of the users, or a fixed number of them.
 */
public enum AmountType implements Enumerator {
	PERCENTAGE(0, "PERCENTAGE"),
	ABSOLUTE(1, "ABSOLUTE");

	private final int value;

	private final String literal;

	private AmountType(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that value, or null */
	public static AmountType get(int value) {
		for (AmountType e : values())
			if (e.value == value)
				return e;
		return null;
	}

	/** @return the literal of that name, or null */
	public static AmountType get(String literal) {
		for (AmountType e : values())
			if (e.literal.equals(literal))
				return e;
		return null;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String toString() {
		return literal;
	}
}
