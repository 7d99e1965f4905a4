package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How think times are played back: as recorded, fixed, scaled by a percentage, or random within limits.
 */
public enum ThinkScheme implements Enumerator {
	RECORDED(0, "RECORDED"),
	FIXED(1, "FIXED"),
	SCALED(2, "SCALED"),
	RANDOM(3, "RANDOM");

	private final int value;

	private final String literal;

	private ThinkScheme(int value, String literal) {
		this.value = value;
		this.literal = literal;
	}

	/** @return the literal of that value, or null */
	public static ThinkScheme get(int value) {
		for (ThinkScheme e : values())
			if (e.value == value)
				return e;
		return null;
	}

	/** @return the literal of that name, or null */
	public static ThinkScheme get(String literal) {
		for (ThinkScheme e : values())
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
